/*
 * Pages through the days of an itinerary's journal in a ViewPager2, opening at the day number
 * passed to start. onCreate attaches the observers and then calls loadDays. Each daysList value
 * rebuilds the pager and may reveal the webpage menu item. Suggestions open a move dialog whose
 * confirmed choice goes back to onJournalAction, pageChanged steps the pager, and errors show a
 * toast. The current page is saved under DAY_POSITION_KEY, read back from the loaded data's bundle
 * and returned to the caller on finish. A completed journal sync reloads journals.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import app.journal.ui.DaysPagerAdapter
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.lifecycle.ViewModelLazy
import androidx.viewpager2.widget.ViewPager2
import common.JournalBaseActivity
import databinding.ActivityJournalBinding
import databinding.DialogMoveJournalBinding
import app.journal.model.JournalsViewModel
import events.EventObserver
import logging.Logger
import org.greenrobot.eventbus.ThreadMode
import galsatia.pgs.com.galsatia.R
import screenbinding.bindScreen
import screens.Screen
import toolbar.ActionBarHelper
import galsatia.pgs.com.galsatia.components.webview.showWebpage
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorker
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.Subscribe

class JournalActivity : JournalBaseActivity() {
    companion object {
        private val TAG = JournalActivity::class.java.simpleName

        /**
         * The day number travels as "extra_day"; onCreate reads it with 0 as the default, and
         * setupPager uses it to choose the opening page.
         */
        fun start(context: Context, day: Int) {
            val intent = Intent(context, JournalActivity::class.java)
            intent.putExtra("extra_day", day)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityJournalBinding
    private var initialDay = 0

    private var pagerAdapter: DaysPagerAdapter? = null
    /**
     * Position last recorded by the page callback; it still holds the previous page while
     * onPageSelected sends its analytics event.
     */
    private var currentPage = 0

    private var hasWebpage = false

    /**
     * Created lazily on first access, which happens in observeViewModel during onCreate. Store,
     * factory and extras all come from this activity, and no custom extras producer is given.
     */
    private val viewModel: JournalsViewModel by ViewModelLazy(
        JournalsViewModel::class,
        ViewModelStoreProvider(this),
        DefaultFactoryProvider(this),
        CreationExtrasProvider(null, this)
    )

    /**
     * Lets the first onPageSelected after setup skip the swipe event when it lands on page 0.
     */
    private var firstLoad = true
    /**
     * Handed to bindScreen and disposed in onDestroy.
     */
    private val subscriptions = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState).also {
        binding = ActivityJournalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        updateBars(true, true)
        setupToolbar()
        initialDay = intent.getIntExtra("extra_day", 0)
        observeViewModel()
        viewModel.loadDays(savedInstanceState)

        bindScreen(this, itineraryHolder, galsatiaDatabase.labelDao(), Screen.POSTS, subscriptions)
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.trackScreen(R.string.analytics_category_journal, R.string.analytics_screen_journal, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) = with(outState) {
        putInt("DAY_POSITION_KEY", binding.pager.currentItem)
        super.onSaveInstanceState(this)
    }

    fun onPageNavigation(next: Boolean) {
        with(binding.pager) {
            // Steps one page forward or back from the current item; called by pageChanged events
            // from the view model.
            val page = if (next) this.currentItem + 1 else this.currentItem - 1
            this.setCurrentItem(page)
        }
    }

    fun hideKeyboard(pager: ViewPager2) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            pager.windowToken,
            0
        )
    }

    /**
     * The current page goes into the result intent before super.finish, so the caller receives it
     * under JOURNAL_DAY_PAGE with RESULT_OK.
     */
    override fun finish() =
        setResult(RESULT_OK, intent.putExtra("JOURNAL_DAY_PAGE", binding.pager.currentItem)).also { super.finish() }

    private fun onDayLoaded(day: JournalsViewModel.DaysData) {
        setupPager(day)
        val url = day.itinerary.webpageUrl
        // hasWebpage is only ever set to true, here. invalidateMenu reruns onPrepareOptionsMenu,
        // which shows the webpage item based on this flag.
        if (!url.isNullOrBlank()) {
            hasWebpage = true
            invalidateMenu()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Empty results are ignored. A single denied entry shows a toast and returns, so the
        // current page's fragment is notified only when every permission was granted.
        if (requestCode == 9122 && grantResults.isNotEmpty()) {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
                    return
                }
            }
            pagerAdapter?.getFragmentAt(binding.pager.currentItem)?.onPermissionsGranted(this)
        }
    }

    private fun observeViewModel() = with(viewModel) {
        // One-shot streams (pageChanged, errors) go through EventObserver, while daysList and
        // suggestions go through FunctionObserver bound to this activity's methods.
        pageChanged.observe(this@JournalActivity, EventObserver(::onPageNavigation))
        daysList.observe(this@JournalActivity, FunctionObserver(::onDayLoaded))
        suggestions.observe(this@JournalActivity, FunctionObserver(::onDaysLoaded))
        errors.observe(this@JournalActivity, EventObserver(::onErrorEvent))
    }

    private fun onDaysLoaded(suggestions: List<JournalsViewModel.JournalAction>) {
        showDayPicker(suggestions)
    }

    private fun onErrorEvent(message: Pair<String?, Throwable?>) = with(message) {
        second?.let { Logger.logError(it) }
        // An explicit message wins over the throwable's message. The throwable is logged either
        // way, and nothing is shown when both are null.
        val msg = first ?: second?.message
        if (msg != null) {
            Toast.makeText(this@JournalActivity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        ActionBarHelper.setHomeEnabled(supportActionBar!!)
    }

    fun setupPager(data: JournalsViewModel.DaysData) = with(binding.pager) {
        pagerAdapter = DaysPagerAdapter(
            this@JournalActivity,
            data.itinerary.id,
            data.days,
            data.hasParticipants
        )

        adapter = pagerAdapter
        offscreenPageLimit = 1
        // without saved state, open the last day that is not after the requested one
        (data.bundle?.getInt("DAY_POSITION_KEY", -1)
            ?: data.days.indexOfLast { it.dayNumber <= initialDay }.takeIf { it > 0 })
                ?.let { setCurrentItem(it, false) }
        // For days numbered 1, 2, 3, 5 and initialDay 4, indexOfLast gives index 2, so the pager
        // opens there. An index of 0 or no match (-1) is dropped by takeIf, leaving the pager on
        // 0. currentPage starts from whichever page results.
        currentPage = currentItem
        this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Skipped only for the first selection while on page 0. The event reports the day
                // at currentPage, which is still the page being left because currentPage is
                // updated only afterwards.
                if (currentPage != 0 || firstLoad.not()) {
                    firebaseManager.trackEvent(
                        FirebaseManager.Event.JOURNAL_SWIPE,
                        FirebaseManager.Param.DAY_NUMBER to data.days.getOrNull(currentPage)?.dayNumber.toString()
                    )
                }

                firstLoad = false
                currentPage = position
                // Any open soft keyboard is closed on every page change, using the pager's window
                // token.
                hideKeyboard(this@with)
            }
        })
    }

    fun showDayPicker(suggestions: List<JournalsViewModel.JournalAction>) {
        val binding = DialogMoveJournalBinding.inflate(layoutInflater)
        val list = suggestions.map {
            when (it) {
                is JournalsViewModel.JournalAction.PageNavigation.DayNavigation.Previous -> getString(R.string.journal_move_previous_day)
                is JournalsViewModel.JournalAction.PageNavigation.DayNavigation.Next -> getString(R.string.journal_move_next_day)
                is JournalsViewModel.JournalAction.JournalToMove -> getString(R.string.journal_move_current)
                is JournalsViewModel.JournalAction.PageNavigation.JournalNavigation.Previous -> getString(R.string.journal_move_previous_journal, it.offset)
                is JournalsViewModel.JournalAction.PageNavigation.JournalNavigation.Next -> getString(R.string.journal_move_next_journal, it.offset)
            }
        }.toTypedArray()

        with(binding.picker) {
            displayedValues = list
            wrapSelectorWheel = false
            minValue = 0
            // Picker positions map one-to-one onto suggestions, so the confirmed value indexes
            // back into the same list. The picker starts on the JournalToMove entry.
            maxValue = suggestions.lastIndex
            value = suggestions.indexOfFirst { it is JournalsViewModel.JournalAction.JournalToMove }
        }

        AlertDialog
            .Builder(this, R.style.DialogTheme)
            .setView(binding.root)
            .setTitle(getString(R.string.journal_move_title))
            .setPositiveButton(getString(R.string.journal_move_confirm)) { _, _ ->
                viewModel.onJournalAction(suggestions[binding.picker.value])
            }
            .show()
    }

    /**
     * Called by EventBus on the main thread when a journal sync completes; it reloads journals and
     * ignores the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onJournalsRefreshEvent(event: SyncJournalWorker.SyncCompletedEvent) {
        viewModel.loadJournals()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean = menu.also { menuInflater.inflate(R.menu.journal, it) }.let { super.onCreateOptionsMenu(it) }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Reads the flag set in onDayLoaded.
        menu.findItem(R.id.action_webpage).isVisible = hasWebpage
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_webpage -> {
            (viewModel.daysList.value?.itinerary?.webpageUrl)?.let {
                if (it.isNotBlank()) {
                    showWebpage(this, it)
                }
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
