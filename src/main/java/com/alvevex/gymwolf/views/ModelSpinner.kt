/*
 * A Spinner that serves as its own adapter and is driven by a ViewModel. The model supplies the
 * item strings, the count and the selected position, and user selections are written back to it.
 * Nothing works until setViewModel receives a model. On the first such call it installs this as
 * the adapter, unless one is already set, and installs a selection listener. Each call then copies
 * the model's position into the spinner. A position equal to the model's count is the "nothing
 * selected" entry, and its text comes from nothingSelectedString.
 */
package com.alvevex.gymwolf.views

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.helpers.ModelView

class ModelSpinner : Spinner, ModelView.Dependent, SpinnerAdapter {

    //<editor-fold desc="Boilerplate">
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
    //</editor-fold>

    private var mViewModel: ViewModel? = null
    /**
     * Makes setUpModelSpinner run only once, even when setViewModel is later called with another
     * model.
     */
    private var mIsInitialized = false
    private var mDropDownItemViewId = R.layout.spinner_dropdown_item

    /**
     * Builds the view shown in the closed spinner and reuses convertView when one is given. The
     * root may be a TextView itself or contain one with id groupName. hasData is false for the
     * nothing-selected position, but the default builder ignores it.
     */
    var itemViewBuilder: (convertView: View?, parent: ViewGroup, text: String, hasData: Boolean) -> View =
        { convertView, parent, text, hasData ->
            (convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.spinner_item, parent, false)).also {
                (it as? TextView ?: it.findViewById<TextView>(R.id.groupName)).text = text
            }
        }

    /**
     * Throws if no model is set yet; otherwise moves the spinner to the model's current position.
     */
    override fun onModelUpdate() {
        checkState()
        mViewModel?.let {
            setSelection(it.getPosition())
        }
    }

    private fun setUpModelSpinner() {
        if (mIsInitialized) return

        checkState()

        // An adapter set beforehand is kept; the adapter methods below then go unused.
        if (adapter == null) {
            adapter = this
        }

        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                checkState()
                // The extra last position is the "nothing selected" entry
                if (position == mViewModel!!.getCount()) return
                mViewModel!!.select(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                checkState()
                mViewModel!!.selectNothing()
            }
        }

        mIsInitialized = true
    }

    private fun checkState() {
        if (mViewModel == null) throw RuntimeException("ModelSpinner not properly initialized")
    }

    //<editor-fold desc="SpinnerAdapter">
    override fun registerDataSetObserver(observer: DataSetObserver) {
    }

    /**
     * No observers are stored, so the spinner is never notified of data changes through this
     * adapter.
     */
    override fun unregisterDataSetObserver(observer: DataSetObserver) {
    }

    override fun getCount(): Int {
        // Returns the model's count, which does not include the nothing-selected entry.
        return mViewModel!!.getCount()
    }

    override fun getItem(position: Int): Any {
        return mViewModel!!.getString(position)
    }

    override fun getItemId(position: Int): Long {
        // Every id is 0, which fits hasStableIds returning false.
        return 0
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // hasData is false only at the nothing-selected position, e.g. position 3 when the model
        // holds 3 items.
        return itemViewBuilder(convertView, parent, getText(position), position != mViewModel!!.getCount())
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun isEmpty(): Boolean {
        return false
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Drop-down rows are inflated fresh on each call; convertView is not reused here.
        return LayoutInflater.from(parent.context).inflate(mDropDownItemViewId, parent, false).also {
            (it as? TextView ?: it.findViewById<TextView>(R.id.groupNameDropDown)).text = getText(position)
        }
    }

    /**
     * Maps a position to its label: the count itself yields nothingSelectedString, and any other
     * index is passed to the model.
     */
    private fun getText(position: Int): String {
        return mViewModel!!.run {
            if (position == getCount()) {
                return nothingSelectedString
            } else {
                return getString(position)
            }
        }
    }


    /**
     * A null argument is ignored and the current model is kept.
     */
    fun setViewModel(vm: SpinnerViewModel<*>?) {
        if(null != vm) {
            // A later model replaces this field; the adapter methods and listener read it on every
            // call, so they follow the new model.
            mViewModel = vm
            setUpModelSpinner()
            onModelUpdate()
        }
    }

    /**
     * The contract the spinner relies on: string and position indices run from 0 to getCount()-1,
     * and the index getCount() stands for the nothing-selected entry.
     */
    interface ViewModel {
        fun getPosition(): Int
        fun select(position: Int)
        fun selectNothing()
        fun getString(position: Int): String
        fun getCount(): Int
        val nothingSelectedString: String
    }

}
