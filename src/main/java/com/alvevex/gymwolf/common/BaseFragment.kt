package com.alvevex.gymwolf.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: inflates getLayoutRes(), then reads the arguments (getData),
 * sets up the views (initViews) and loads the data (initData).
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutRes(): Int

    open fun getData(arguments: Bundle?) {}

    open fun initViews(view: View) {}

    open fun initData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getData(arguments)
        initViews(view)
        initData()
    }
}
