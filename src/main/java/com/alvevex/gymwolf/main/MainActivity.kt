package com.alvevex.gymwolf.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.alvevex.gymwolf.DatabaseProvider
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.chat.ChatsDependencyProvider
import com.alvevex.gymwolf.chat.conversation.recyclerview.User
import com.alvevex.gymwolf.common.BaseActivity
import com.alvevex.gymwolf.domain.ClearPreferencesUseCase
import com.alvevex.gymwolf.domain.DataUpdateSyncUseCase
import com.alvevex.gymwolf.domain.LogoutUseCase
import com.alvevex.gymwolf.login.LoginActivity
import com.alvevex.gymwolf.main.profile.ProfileFragment
import com.alvevex.gymwolf.main.workoutlist.WorkoutListFragment
import com.alvevex.gymwolf.model.Workout

/**
 * The main screen: one tab per section of the app, the workout list first. It syncs the data
 * once when it starts. Its menu logs out.
 */
class MainActivity : BaseActivity(), WorkoutListFragment.HostingActivity, DataUpdateSyncUseCase.Listener,
    LogoutUseCase.Listener {

    companion object {
        private const val EXTRA_CONVERSATION_USER = "conversation_user"
        private const val EXTRA_WORKOUT_ID = "workout_id"

        fun getIntent(context: Context) = Intent(context, MainActivity::class.java)

        fun getIntentToOpenConversation(context: Context, user: User): Intent =
            getIntent(context).putExtra(EXTRA_CONVERSATION_USER, user)

        fun getIntentToOpenWorkout(context: Context, workoutId: String?): Intent =
            getIntent(context).putExtra(EXTRA_WORKOUT_ID, workoutId)
    }

    private val sections = listOf<Pair<Int, () -> Fragment>>(
        R.string.section_workouts to { WorkoutListFragment.newInstance() },
        R.string.section_profile to { ProfileFragment.newInstance() },
    )

    private lateinit var tabs: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        tabs = findViewById(R.id.main_tabs)
        sections.forEach { tabs.addTab(tabs.newTab().setText(it.first), false) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showSection(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        if (savedInstanceState == null) {
            tabs.getTabAt(0)!!.select()
            synchronizeData()
        }
    }

    private fun showSection(position: Int) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_content, sections[position].second())
            .commit()
    }

    override fun synchronizeData() {
        DataUpdateSyncUseCase().execute(this)
    }

    override fun onFrontDataSuccess() {
        (supportFragmentManager.findFragmentById(R.id.main_content) as? WorkoutListFragment)
            ?.updateWorkoutsList()
    }

    override fun onFrontDataFailure(message: String) {}

    override fun openNewWorkout() {}

    override fun openWorkoutDetails(workout: Workout) {}

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    /** An anonymous account has no e-mail to log in with again, so it gets no log-out. */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.action_logout).isVisible = UserDataProvider().getUserData().isProfileCompleted
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_logout) return super.onOptionsItemSelected(item)
        LogoutUseCase().execute(this)
        return true
    }

    override fun onLogoutSuccess() {
        ClearPreferencesUseCase().execute()
        ChatsDependencyProvider.unsentMessagesRepository.deleteAllSavedUnsentMessages()
        DatabaseProvider.getDatabase().eraseDb()
        startActivity(Intent(this, LoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    override fun onLogoutFailure() = Toast.makeText(this, R.string.logout_failed, Toast.LENGTH_LONG).show()
}
