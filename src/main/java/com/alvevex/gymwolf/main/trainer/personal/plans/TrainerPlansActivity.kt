/*
 * Lists trainer plans that arrive as JSON in the launching intent. getIntent serializes the list
 * with the shared Gson instance under a private extra key. The plans property parses that extra
 * back. onCreate sets up the toolbar and attaches a vertical list. The list's adapter opens the
 * workout plan screen for a tapped plan, passing the plan's id as a string.
 */
package com.alvevex.gymwolf.main.trainer.personal.plans

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.alvevex.gymwolf.GsonProvider
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BaseActivity
import com.alvevex.gymwolf.domain.TimeFormatterUseCase
import com.alvevex.gymwolf.model.PersonalTrainerPlan
import com.alvevex.gymwolf.plan.WorkoutPlanActivity
import kotlinx.android.synthetic.main.trainer_plan_layout.*

class TrainerPlansActivity : BaseActivity() {
    // Being lazy, the adapter, and with it the intent parsing, is built on first use in onCreate,
    // when the launching intent is available.
    private val plansAdapter: PlansAdapter by lazy { PlansAdapter(plans, TimeFormatterUseCase()) { startActivity(WorkoutPlanActivity.getIntent(this, it.id.toString())) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.trainer_plan_layout)
        setupToolbar()
        trainer_plan_recycler_view.layoutManager = LinearLayoutManager(this)
        trainer_plan_recycler_view.adapter = plansAdapter
    }

    private fun setupToolbar() {
        setTitle(R.string.trainer_plans_title)
        setSupportActionBar(toolbar as Toolbar)
        // The non-null assertions rely on setSupportActionBar just above having installed the
        // action bar.
        supportActionBar!!.elevation = 10F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is the up arrow enabled in setupToolbar; it closes this screen, and the
        // event still goes on to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    // The getter parses the extra again on every read.
    private val plans: List<PersonalTrainerPlan>
        get() {
            val plansString = intent.getStringExtra(EXTRA_PLANS)
            // The anonymous TypeToken subclass keeps the List<PersonalTrainerPlan> element type at
            // runtime, which Gson needs to build plan objects.
            val plansType = object : TypeToken<List<PersonalTrainerPlan>>() {}.type
            return GsonProvider.get().fromJson(plansString, plansType)
        }

    companion object {
        private const val EXTRA_PLANS = "extra_plans"

        /**
         * The extra written here is the JSON that the plans property reads back under the same
         * key.
         */
        fun getIntent(context: Context, plans: List<PersonalTrainerPlan>): Intent {
            return Intent(context, TrainerPlansActivity::class.java).apply {
                putExtra(EXTRA_PLANS, GsonProvider.get().toJson(plans))
            }
        }
    }
}
