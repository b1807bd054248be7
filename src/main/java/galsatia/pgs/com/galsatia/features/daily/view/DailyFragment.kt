/*
 * Shows one itinerary day: a header image, a date and title, a subtitle, and a bottom sheet
 * holding a horizontal menu of action buttons. The DayItem comes in through the fragment arguments
 * and is read in onCreateView. onViewCreated wires up touch handling and the sheet callbacks, then
 * calls bindDaily. bindDaily fills the texts and image and builds the button list, which
 * ItineraryButtonUpdater then refreshes through the shared adapter. Button actions open maps,
 * flights, weather, documents or posts, mostly through the host cast to DailyActivity. Rx
 * subscriptions gather in one CompositeDisposable cleared in onDestroy, and the local broadcast
 * receiver and the EventBus registration both span onCreate to onDestroy.
 */
package galsatia.pgs.com.galsatia.features.daily.view

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.db.entity.Itinerary
import app.db.entity.MenuButton
import app.itinerary.day.DayItem
import app.itinerary.task.ItineraryTaskManager
import app.map.MapAvailabilityChecker
import app.state.factory.StateHolderFactory
import app.storage.InternalFileUtils
import app.util.getLocalizedString
import app.util.openDocument
import asset.FileAsset
import buttons.ButtonsAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import daily.BaseDailyFragment
import databinding.DailyBinding
import dialog.Dialogs
import app.event.TaskEvent
import flight.DbFlight
import app.widget.setHtmlText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import itinerary.buttons.ButtonData
import itinerary.buttons.ButtonItems
import itinerary.buttons.ButtonState
import itinerary.buttons.ButtonType
import itinerary.buttons.ItineraryButtonUpdater
import itinerary.buttons.MenuType
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import observers.SimpleObserver
import screens.Screen
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.features.maps.view.MapActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity

/**
 * Most actions cast requireActivity() to DailyActivity and would throw ClassCastException under
 * any other host; only trackScroll and the click logger check the type with `is` first.
 */
class DailyFragment() : BaseDailyFragment() {

    @Inject
    lateinit var localBroadcastManager: LocalBroadcastManager

    /**
     * Used only to ask whether maps can be opened before launching MapActivity; an Error result is
     * shown as a toast instead.
     */
    @Inject
    lateinit var mapActivityStarter: MapAvailabilityChecker

    /**
     * Passed to ItineraryButtonUpdater, together with the itinerary holder, so button states
     * reflect download progress.
     */
    @Inject
    lateinit var downloadTaskManager: ItineraryTaskManager

    /**
     * Resolves the icon file path for each menu button from its iconId.
     */
    @Inject
    lateinit var internalFileUtils: InternalFileUtils

    /**
     * Set only between onCreateView and onDestroyView; the `!!` uses rely on that window, while
     * the sheet callback and the header download callback use `?.` because they can run outside
     * it.
     */
    private var binding: DailyBinding? = null
    /**
     * Filled from the arguments in onCreateView; it stays null when the argument is missing or is
     * not a DayItem, and bindDaily then logs and stops.
     */
    var dailyViewModel: DayItem? = null
        private set
    private var hideDays: Boolean = false
    /**
     * Makes sure DAILY_SCROLL is logged at most once per fragment instance, on the first expansion
     * of the sheet.
     */
    private var scrollTracked = false
    private val disposables = CompositeDisposable()

    /**
     * The adapter keeps this same list object, so updateItems changes its contents in place
     * instead of assigning a new list.
     */
    private val items = mutableListOf<ButtonItems>()
    private val adapter = ButtonsAdapter(items)

    /**
     * Reacts to download progress broadcasts for this day's itinerary, matched by
     * itineraryTimestamp, and refreshes the button states.
     */
    private val broadcastReceiver = object : ItineraryTaskManager.TaskProgressReceiver() {
        override fun getItineraryId(): Long
            = dailyViewModel!!.itineraryTimestamp

        override fun onItineraryMatched() {
            refreshBottomMenu()
        }
    }

    companion object {

        private const val ARG_DAILY = "ARG_DAILY"
        private const val ARG_HIDE_DAYS = "ARG_HIDE_DAYS"

        /**
         * The DayItem travels as a Serializable; hideDays true hides the date label and shows the
         * plain title.
         */
        fun newInstance(dailyViewModel: DayItem, hideDays: Boolean) = DailyFragment()
            .apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_DAILY, dailyViewModel)
                    putBoolean(ARG_HIDE_DAYS, hideDays)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so broadcasts still arrive while the view
        // is torn down and recreated.
        localBroadcastManager.registerReceiver(
            broadcastReceiver, ItineraryTaskManager.progressFilter
        )
        EventBus.getDefault().register(this)
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DailyBinding.inflate(layoutInflater, container, false)

        // API 33 added the typed getSerializable; older versions use the deprecated call with a
        // safe cast, so a wrongly typed value becomes null.
        dailyViewModel = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable(ARG_DAILY, DayItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(ARG_DAILY) as? DayItem
        }

        arguments?.apply {
            // getBoolean returns false when the key is absent.
            hideDays = getBoolean(ARG_HIDE_DAYS)
        }
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes every pending subscription (flight lookup, itinerary observe, header download,
        // accommodation lookup) so no callback reaches a destroyed fragment; clear leaves the
        // container usable.
        disposables.clear()
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view hierarchy isn't retained; later code must not assume
        // binding is set.
        binding = null
    }

    private fun openMap(dailyVM: DayItem) {
        // Runs in lifecycleScope, so the work is cancelled with the fragment lifecycle; a null
        // detail id is still passed to MapActivity.
        lifecycleScope.launch {
            when (val result = mapActivityStarter.checkAvailability()) {
                MapAvailabilityChecker.MapResult.OpenMaps -> {
                    MapActivity.launch(requireActivity(), dailyVM.detail?.id)
                }

                is MapAvailabilityChecker.MapResult.Error -> {
                    Toast.makeText(
                        requireActivity(),
                        getString(result.message),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Loads the flights for this itinerary and day on the io scheduler and picks the screen on the
     * main thread.
     */
    private fun openFlights(dailyVM: DayItem) {
        (requireActivity() as DailyActivity).galsatiaDatabase
            .flightDao()
            .findFlights(dailyVM.itineraryTimestamp, dailyVM.dayNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<List<DbFlight>>() {
                override fun onSuccess(flights: List<DbFlight>) {
                    // One flight with flight_multi_mode_for_single false opens that flight's
                    // details; zero flights, two or more, or one flight with the flag true opens
                    // the list.
                    if (flights.size == 1 && resources.getBoolean(R.bool.flight_multi_mode_for_single).not()) {
                        FlightDetailsActivity.startFlightDetailsWithFlight(
                            requireContext(),
                            flights.first(),
                            dailyViewModel?.asset?.path
                        )
                    } else {
                        FlightsActivity.start(
                            requireContext(),
                            dailyVM.dayNumber,
                            dailyViewModel?.asset?.path
                        )
                    }
                }

                // Adding the disposable lets onDestroy cancel the query.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    private fun openWeatherOrDialog(dailyVM: DayItem) {
        val activity = requireActivity() as DailyActivity
        activity.itineraryHolder.observe()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : SimpleObserver<Itinerary>() {
                    override fun onSuccess(it: Itinerary) {
                        // 1000*60*60*24*5 = 432,000,000 ms, five days, which still fits in Int; an
                        // itinerary that ended 6 days ago gets the dialog, one that ended 3 days
                        // ago opens weather.
                        val itinEndTimePlusFiveDays =
                            it.endTime + 1000 * 60 * 60 * 24 * 5
                        // Uses <=, so exactly five days after the end already shows the dialog.
                        if (itinEndTimePlusFiveDays <= System.currentTimeMillis()) {
                            Dialogs.showDialog(
                                getString(R.string.forecast_future_itinerary_title),
                                getString(R.string.forecast_future_itinerary),
                                getString(R.string.ok_button),
                                null,
                                activity
                            )
                        } else {
                            openWeatherItem(dailyVM)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }
                }
            )
    }

    override fun onStop() {
        // Runs before onDestroyView, so binding is still set; collapsing here also fires
        // onStateChanged, which scrolls the content back to the top.
        binding!!.bottomMenu.hideArrow()
        BottomSheetBehavior.from(binding!!.bottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
        super.onStop()
    }

    private fun updateItems(daily: DayItem) {
        // Only MenuButton entries become items, in their original order; other kinds of button are
        // dropped.
        items.clear()
        items.addAll(daily.buttons.filterIsInstance<MenuButton>().map { createMenuItem(it, daily) })
        refreshBottomMenu()
    }

    private fun refreshBottomMenu() {
        val activity = requireActivity() as DailyActivity
        // Invoked after every rebuild of items and on every matching progress broadcast; states
        // are updated through the adapter, not through items directly.
        ItineraryButtonUpdater.updateButtons(
            activity.itineraryHolder, downloadTaskManager, MenuType.DAILY, adapter
        )
    }

    private fun trackScroll() {
        val activity = requireActivity()
        // Checks the host type instead of casting; the title template yields the text "null" when
        // dailyViewModel or its title is null.
        if (activity is DailyActivity && !scrollTracked) {
            activity.firebaseManager.logEvent(
                FirebaseManager.EventName.DAILY_SCROLL,
                FirebaseManager.ParamName.CURRENT_FRAME_LABEL to "${dailyViewModel?.title}"
            )
            scrollTracked = true
        }
    }

    /**
     * Maps button.type to a ButtonData: accommodation, flights and daily documents start in
     * Loading, the others use ButtonData's default state, and unknown types become OTHER with a
     * no-op action but are still shown and still logged on click.
     */
    private fun createMenuItem(button: MenuButton, dailyVM: DayItem): ButtonItems {
        val buttonData = when {
            button.type == ButtonType.ACCOMMODATION.key ->
                ButtonData(
                    type = ButtonType.ACCOMMODATION,
                    defaultState = ButtonState.Loading,
                    action = {
                        if (dailyVM.travellerId != null) {
                            // With a travellerId the accommodation button opens the map; without
                            // one it opens the accommodation document or web page through
                            // openDocument.
                            openMap(dailyVM)
                        } else {
                            openDocument(dailyVM, dailyVM.detail?.webpageUrl, dailyVM.selectedAsset)
                        }
                    }
                )

            button.type == ButtonType.FLIGHTS.key -> ButtonData(
                type = ButtonType.FLIGHTS,
                defaultState = ButtonState.Loading,
                action = { openFlights(dailyVM) }
            )

            button.type == ButtonType.DAILY_DOCUMENTS.key -> ButtonData(
                type = ButtonType.DAILY_DOCUMENTS,
                defaultState = ButtonState.Loading,
                action = {
                    button.segueId?.let { openSegue(dailyVM, it) }
                }
            )

            button.type == ButtonType.POSTS.key -> ButtonData(
                ButtonType.POSTS,
                action = { (requireActivity() as DailyActivity).openPostsForDay(dailyVM.dayNumber) }
            )

            button.type == ButtonType.MAP.key -> ButtonData(
                ButtonType.MAP,
                action = { openMap(dailyVM) }
            )

            button.type == ButtonType.WEATHER.key -> ButtonData(
                ButtonType.WEATHER,
                action = { openWeatherOrDialog(dailyVM) }
            )

            else -> ButtonData(ButtonType.OTHER, action = {})
        }
        return ButtonItems.ButtonItem(
            type = buttonData.type,
            label = button.label,
            iconPath = internalFileUtils.getNamedPoiIconPath("${button.iconId}"),
            buttonState = buttonData.defaultState,
        ) {
            // Analytics are logged first, and only for a DailyActivity host; the action runs
            // regardless.
            val activity = requireActivity()
            if (activity is DailyActivity) {
                activity.firebaseManager?.logEvent(
                    FirebaseManager.EventName.DAILY_BOTTOM_MENU_ITEM_CLICK,
                    FirebaseManager.ParamName.NAV_LABEL to button.label,
                    FirebaseManager.ParamName.SEGUE to button.type,
                    FirebaseManager.ParamName.CURRENT_FRAME_LABEL to "${dailyVM.title}"
                )
            }
            buttonData.action.invoke()
        }
    }

    private fun openSegue(dailyVM: DayItem, segueId: Long) {
        // Only DbDailyDocumentWithAsset entries whose document id equals segueId qualify; if none
        // matches, nothing opens and nothing is logged.
        val dailyDocument =
            dailyVM.documents.filterIsInstance<app.db.entity.DbDailyDocumentWithAsset>().find { it.dailyDocument.id == segueId } ?: return
        openDailyDocument(
            dailyVM,
            dailyDocument.dailyDocument.webpageUrl,
            dailyDocument.asset,
            dailyDocument.dailyDocument.title,
            R.string.analytics_dur_daily
        )
    }

    /**
     * Does nothing without a forecast; detail is assumed non-null once a forecast exists, and a
     * null or empty asset path picks the launcher variant without a path.
     */
    fun openWeatherItem(dailyVM: DayItem) {
        val activity = requireActivity() as DailyActivity
        if (dailyVM.forecast != null) {
            val detail = dailyVM.detail!!
            val path = dailyVM.asset?.path
            if (path.isNullOrEmpty()) {
                WeatherItemActivity.launcher.open(
                    activity,
                    detail.id,
                    detail.name
                )
            } else {
                WeatherItemActivity.launcher.openWithPath(
                    activity,
                    detail.id,
                    detail.name,
                    path
                )
            }
        }
    }

    private fun openDailyDocument(
        dailyVM: DayItem,
        webPage: String?,
        pdfDbAsset: FileAsset?,
        screenLabel: String?,
        @StringRes analyticsActionRes: Int
    ) {
        (requireActivity() as DailyActivity).apply {
            // Priority is the PDF asset, then a non-blank web page, then an error toast; the
            // screen action is logged in all three cases.
            if (pdfDbAsset != null) {
                // This four-argument call is not the fragment's three-parameter openDocument
                // defined below.
                openDocument(
                    requireActivity(),
                    pdfDbAsset,
                    screenLabel,
                    itineraryHolder.itineraryId
                )
            } else if (!webPage.isNullOrBlank()) {
                openWebPage(webPage, screenLabel)
            } else {
                Toast.makeText(
                    this,
                    this@DailyFragment.getString(R.string.no_document_error),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // The label lambda builds "<itinerary name>, Day N", e.g. "Alps, Day 2", with "null"
            // when the itinerary or its name is missing.
            firebaseManager.logScreenAction(
                R.string.v2_root,
                analyticsActionRes,
                { itinerary -> "${itinerary?.name}, Day ${dailyVM.dayNumber}" }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume resets the menu to its first item and re-evaluates the scroll arrow against
        // the full screen width taken from system resources, not the fragment's width.
        binding!!.bottomMenu.scrollToPosition(0)
        binding!!.bottomMenu.showArrowIfScrollable(
            Resources.getSystem().displayMetrics.widthPixels,
            true
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.bottomMenu.setupAdapter(adapter)
        // Stops the parent from taking over touches on menu items; returning false leaves normal
        // handling in place.
        binding!!.bottomMenu.setOnItemTouchListener(object : BottomMenu.ItemTouchInterceptor {
            override fun intercept(): Boolean {
                binding!!.bottomMenu.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
        // Same for touches on the menu itself, so horizontal scrolling isn't stolen by the parent.
        binding!!.bottomMenu.setOnTouchListener(object : BottomMenu.TouchListener {
            override fun onTouch(): Boolean {
                binding!!.bottomMenu.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
        // Same for the sheet, so its drags reach BottomSheetBehavior.
        binding!!.bottomSheet.setOnTouchListener { v, _ ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
        BottomSheetBehavior.from(binding!!.bottomSheet)
            .addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheetView: View, dy: Float) {
                    // NO-OP
                }

                @SuppressLint("SwitchIntDef")
                override fun onStateChanged(bottomSheetView: View, status: Int) {
                    when (status) {
                        // Expansion counts as the user scrolling the day and is logged once.
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            trackScroll()
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            // On collapse the content jumps back to the top; if the view is
                            // already gone, a NullPointerException is logged instead of thrown.
                            binding?.scrollView?.scrollTo(0, 0)
                                ?: Logger.logError(
                                    NullPointerException("${this@DailyFragment.javaClass.name} binding is null")
                                )
                        }
                    }
                }
            })
        // Bound last, after the adapter is attached, so updateItems fills a list the menu already
        // shows.
        bindDaily()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadError(errorEvent: TaskEvent) {
        // Only network errors produce a toast; the subscriber receives TaskEvents for the whole
        // fragment lifetime, not only for this day, and compares the error type by reference.
        if (errorEvent.errorType === TaskEvent.ErrorType.NETWORK) {
            Toast.makeText(context, R.string.download_network_error, Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun bindDaily() {
        val daily = dailyViewModel
        if (daily == null) {
            Logger.logError(Exception("wtf, no daily"))
            return
        }

        // INVISIBLE keeps the date's space in the layout; e.g. hideDays false, allDay false,
        // dayNumber 3, title "Arrival" gives the daily_of text for 3 followed by " - Arrival".
        if (hideDays || daily.allDay) {
            binding!!.dateText.visibility = View.INVISIBLE
            binding!!.titleText.text = daily.title
        } else {
            binding!!.dateText.text = daily.dayLabel
            binding!!.dateText.visibility = View.VISIBLE

            var titleText = getLocalizedString(
                requireContext(),
                daily.locale,
                R.string.daily_of,
                daily.dayNumber
            )

            if (daily.title.isNullOrEmpty().not()) {
                titleText = "$titleText - ${daily.title}"
            }

            binding!!.titleText.text = titleText
        }

        val shortInfoText = daily.subtitle
        if (shortInfoText.isNullOrEmpty().not()) {
            // Two HTML line breaks are appended; without a subtitle two newlines keep the same
            // blank space.
            val text = "$shortInfoText<br /><br />"
            setHtmlText(binding!!.shortInfoText, text)
        } else {
            binding!!.shortInfoText.text = "\n\n"
        }

        var imageDisplayed = false
        val imageUrl = daily.asset?.path
        if (imageUrl != null) {
            // into returns Glide's view target, so imageDisplayed follows whether the asset path
            // is non-null, and the fallback below runs when it is null.
            val options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
            val fileDrawableRequestBuilder = imageUrl.let {
                Glide
                    .with(this)
                    .load(it)
                    .apply(options)
                    .into(binding!!.headerImage)
            }
            imageDisplayed = (fileDrawableRequestBuilder != null)
        }

        if (imageDisplayed) {
            updateItems(daily)
        } else {
            // No cached header image: fall back to the itinerary's downloaded image
            val activity = requireActivity() as DailyActivity
            // The itinerary's downloaded image is applied only if the view still exists; the menu
            // is built at once, without waiting for the download.
            activity.itineraryHolder.fileDownloader().download(false, activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleObserver<RequestBuilder<Drawable>>() {
                    override fun onSuccess(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                        binding?.headerImage?.let { fileDrawableRequestBuilder.into(it) }
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }
                })

            updateItems(daily)
        }
    }

    /**
     * Looks up the accommodation name for the itinerary on the io scheduler and uses it, or an
     * empty string, as the screen label for openDailyDocument. The Boolean is
     * CompositeDisposable.add's result, false only if the container was disposed. On error the
     * failure is only logged and nothing opens.
     */
    private fun openDocument(
        dailyVM: DayItem,
        webpageUrl: String?,
        pdfDbAsset: FileAsset?,
    ): Boolean {
        val activity = requireActivity() as DailyActivity
        return disposables.add(
            activity.itineraryHolder.observe()
                .map { itinerary ->
                    StateHolderFactory.create(
                        activity.galsatiaDatabase.accommodationDao()
                            .findAccommodation(itinerary.id, Screen.ACCOMMODATION.key)
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { accommodationNameSH ->
                        openDailyDocument(
                            dailyVM,
                            webpageUrl,
                            pdfDbAsset,
                            accommodationNameSH.value ?: "",
                            R.string.analytics_dur_accommodation
                        )
                    },
                    { error ->
                        Logger.logError(error)
                    }
                )
        )
    }
}
