/*
 * Selecting a tab replaces the content with a fragment freshly built from sections. The first
 * creation selects the first tab, starts one sync and handles a push intent. Sync results come
 * back through onFrontDataSuccess and onFrontDataFailure, which clear the busy flag; on success
 * they also redraw the list and fetch the chart. Logging out clears preferences, drafts and the
 * database before returning to log-in.
 */
package com.alvevex.gymwolf.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.tabs.TabLayout
import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.DatabaseProvider
import com.alvevex.gymwolf.GymWolfApplication
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.chat.ChatsDependencyProvider
import com.alvevex.gymwolf.chat.UnreadChatObserver
import com.alvevex.gymwolf.chat.conversation.ConversationActivity
import com.alvevex.gymwolf.chat.conversation.recyclerview.User
import com.alvevex.gymwolf.chat.dashboard.ChatDashboardFragment
import com.alvevex.gymwolf.chat.dashboard.recyclerview.Chat
import com.alvevex.gymwolf.common.BaseActivity
import com.alvevex.gymwolf.data.DashboardTableData
import com.alvevex.gymwolf.domain.ClearPreferencesUseCase
import com.alvevex.gymwolf.domain.DataUpdateSyncUseCase
import com.alvevex.gymwolf.domain.LogoutUseCase
import com.alvevex.gymwolf.login.LoginActivity
import com.alvevex.gymwolf.main.profile.ProfileFragment
import com.alvevex.gymwolf.main.trainer.PersonalTrainerFragment
import com.alvevex.gymwolf.main.progress.ProgressFragment
import com.alvevex.gymwolf.main.workoutlist.WorkoutListFragment
import com.alvevex.gymwolf.main.workoutplan.WorkoutPlanListFragment
import com.alvevex.gymwolf.model.Workout
import com.alvevex.gymwolf.utils.GraphUtils
import com.alvevex.gymwolf.utils.ViewUtils
import com.alvevex.gymwolf.workout.details.WorkoutDetailedActivity
import com.alvevex.gymwolf.workout.views.WorkoutActivity

/**
 * The main screen: the last 8 weeks' workouts chart above one tab per section of the app, the
 * workout list first. It syncs the data once when it starts, then refreshes the chart. While it is
 * started, the chat tab carries a badge when a chat is unread. A push's intent opens its
 * conversation or workout. Its menu logs out.
 */
class MainActivity : BaseActivity(), WorkoutListFragment.HostingActivity, DataUpdateSyncUseCase.Listener,
    UnreadChatObserver.Listener, LogoutUseCase.Listener {

    companion object {
        private const val EXTRA_CONVERSATION_USER = "conversation_user"
        private const val EXTRA_WORKOUT_ID = "workout_id"
        /**
         * Request code for a new workout; details use WorkoutDetailedActivity's own code, and
         * onActivityResult treats both alike, acting only on RESULT_OK.
         */
        private const val REQ_NEW_WORKOUT = 1

        fun getIntent(context: Context) = Intent(context, MainActivity::class.java)

        fun getIntentToOpenConversation(context: Context, user: User): Intent =
            getIntent(context).putExtra(EXTRA_CONVERSATION_USER, user)

        fun getIntentToOpenWorkout(context: Context, workoutId: String?): Intent =
            getIntent(context).putExtra(EXTRA_WORKOUT_ID, workoutId)
    }

    /**
     * Each entry pairs a tab title with a factory, so every selection builds a new fragment. Tab
     * positions follow this order: showWorkoutList and the first selection expect the workout list
     * at index 0, while the chat tab is found by its title.
     */
    private val sections = listOf<Pair<Int, () -> Fragment>>(
        R.string.section_workouts to { WorkoutListFragment.newInstance() },
        R.string.exercises to { ExercisesFragment.newInstance() },
        R.string.section_plans to { WorkoutPlanListFragment() },
        R.string.section_progress to { ProgressFragment() },
        R.string.section_chat to { ChatDashboardFragment() },
        R.string.section_profile to { ProfileFragment.newInstance() },
        R.string.section_trainer to { PersonalTrainerFragment() },
        R.string.section_about to { AboutFragment.newInstance() }
    )

    private lateinit var tabs: TabLayout
    private lateinit var weeksChart: BarChart
    private val graphUtils = GraphUtils()
    private var syncing = false
    /**
     * Lazy, so it is built at the first onStart from the repository and observer that the
     * application set up.
     */
    private val unreadChatObserver by lazy {
        UnreadChatObserver(ChatsDependencyProvider.chatsRepository, (application as GymWolfApplication).newMessageObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        tabs = findViewById(R.id.main_tabs)
        weeksChart = findViewById(R.id.main_weeks_chart)
        // The chart is set up and filled from stored counts before any fetch, so earlier data
        // shows at once.
        graphUtils.initWeeksBarChart(weeksChart)
        showWeeksChart()
        // Tabs are added unselected, so no section shows until a tab is selected.
        sections.forEach { tabs.addTab(tabs.newTab().setText(it.first), false) }
        // The listener is added before the first select below, so that select fires it and shows
        // the workout list.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showSection(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Only on first creation; after a recreation the fragment manager restores the shown
        // section, and no second sync or push handling runs.
        if (savedInstanceState == null) {
            tabs.getTabAt(0)!!.select()
            synchronizeData()
            openFromPush(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openFromPush(intent)
    }

    private fun openFromPush(intent: Intent) {
        // Each extra is checked on its own: an intent carrying both opens the conversation and the
        // workout, and one with neither opens nothing.
        intent.getParcelableExtra<User>(EXTRA_CONVERSATION_USER)?.let { startActivity(ConversationActivity.getIntent(this, it)) }
        intent.getStringExtra(EXTRA_WORKOUT_ID)?.let { startActivity(WorkoutDetailedActivity.getIntent(this, it)) }
    }

    override fun onStart() {
        super.onStart()
        // The listener is held only between onStart and onStop, so the badge changes only while
        // the screen is started.
        unreadChatObserver.setListener(this)
    }

    override fun onStop() {
        super.onStop()
        unreadChatObserver.removeListener()
    }

    /**
     * Finds the chat tab by its title, so its position may change without breaking the badge; the
     * !! fails if that title is missing from sections.
     */
    private fun chatTab() = tabs.getTabAt(sections.indexOfFirst { it.first == R.string.section_chat })!!

    override fun onUnreadChat(chat: Chat) {
        // orCreateBadge adds a badge only if none exists, so repeated unread chats keep a single
        // badge.
        chatTab().orCreateBadge
    }

    override fun onNoUnreadChats() = chatTab().removeBadge()

    fun showWorkoutList() = tabs.getTabAt(0)!!.select()

    private fun showSection(position: Int) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_content, sections[position].second())
            .commit()
    }

    /** A sync asked for while one runs starts no second one, which would upload the same data again. */
    override fun synchronizeData() {
        if (syncing) return
        syncing = true
        // syncing is cleared only in onFrontDataSuccess and onFrontDataFailure.
        DataUpdateSyncUseCase().execute(this)
    }

    override fun onFrontDataSuccess() {
        syncing = false
        redrawWorkoutList()
        fetchWeeksChart()
    }

    /** Fetches the 8-week counts and shows them. */
    private fun fetchWeeksChart() {
        Api1.call(Api1.GetDashboardGraph(), ApiProvider.getSessionId()) {
            // The counts are stored before showing, so showWeeksChart reads them back; a failed
            // fetch leaves the chart as it was.
            it.dispatch({ response ->
                DashboardTableData.insertDashboardGraphData(response.data)
                showWeeksChart()
            }, {})
        }
    }

    /** Shows the stored 8-week counts, if any. */
    private fun showWeeksChart() {
        // Nothing is drawn while nothing is stored.
        DashboardTableData.getDashboardData()?.let { graphUtils.setWeekBarData(this, weeksChart, it.weeks) }
    }

    override fun onFrontDataFailure(message: String) {
        syncing = false
    }

    override fun openNewWorkout() = startActivityForResult(WorkoutActivity.getIntent(this), REQ_NEW_WORKOUT)

    override fun openWorkoutDetails(workout: Workout) =
        startActivityForResult(WorkoutDetailedActivity.getIntent(this, workout), WorkoutDetailedActivity.REQ_WORKOUT_DETAILS)

    /**
     * A workout screen that saved or deleted its workout says so; the list and the chart then show
     * the change.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        // A "message" extra, when present, is shown as a toast before the refresh.
        data?.getStringExtra("message")?.let { ViewUtils.displayToast(this, it) }
        redrawWorkoutList()
        fetchWeeksChart()
    }

    /** Redraws the workout list from local data, when it is the section shown. */
    private fun redrawWorkoutList() =
        (supportFragmentManager.findFragmentById(R.id.main_content) as? WorkoutListFragment)?.updateWorkoutsList()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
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
        // Preferences, unsent drafts and the local database are all cleared before the log-in
        // screen opens, so the next account starts from empty local data.
        DatabaseProvider.getDatabase().eraseDb()
        // NEW_TASK with CLEAR_TASK removes the task's existing activities, so Back from log-in
        // does not return here.
        startActivity(Intent(this, LoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    override fun onLogoutFailure() = Toast.makeText(this, R.string.logout_failed, Toast.LENGTH_LONG).show()
}
