/*
 * Shows one hotel's details screen. onCreate builds the view, registers observers on the view
 * model's LiveData, starts loading the background image, and then asks the view model for the
 * screen and the hotel. When a hotel arrives, bindHotelInfo fills the views and wires click
 * handlers. Phone and email open other apps, links open a web view, and the address goes through
 * the view model, which sends map or feature navigation back as action events. The image
 * subscription is kept in a CompositeDisposable that is created in onCreate and disposed in
 * onDestroy.
 */
package galsatia.com.galsatia.features.hotelinfo

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import databinding.HotelInfoBinding
import app.di2.setupSystemBars
import app.hotel.HotelInfo
import app.hotel.HotelInfoBaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.map2.NestedItinerary
import events.EventObserver
import logging.Logger
import maps.ItineraryFeatureAdapter
import rt.BaseObserver
import screens.Screen
import toolbar.ShareHelper
import toolbar.ToolbarStyler
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.webview.openInWebView
import galsatia.pgs.com.galsatia.features.itineraryfeatures.FeaturesActivity
import galsatia.features.maps.view.MapActivity

class HotelInfoActivity : HotelInfoBaseActivity() {

    val viewModel   by viewModels<HotelInfoViewModel>()
    private lateinit var binding            : HotelInfoBinding
    /**
     * Created in onCreate before loadImages, because the image observer adds its Disposable here
     * in onSubscribe.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HotelInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBars(true, true)
        setupToolbar()
        // Has to come before loadImages; otherwise onSubscribe would reach an uninitialized
        // lateinit property and throw.
        compositeDisposable = CompositeDisposable()
        observeViewModel()
        loadImages()
        viewModel.loadScreen(Screen.HOTEL_INFO)
        viewModel.loadHotel()
    }

    fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        // The `!!` holds because setSupportActionBar was called on the line above.
        ToolbarStyler.showNavigation(supportActionBar!!)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the map or features screen logs another view.
        viewModel.logEvent(R.string.event_hotel_info_view, R.string.event_hotel_info_view_label)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hotel_info, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops a pending image load, so onSuccess cannot write into the binding after
        // the activity is destroyed.
        compositeDisposable.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_share -> {
            shareHotel()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun loadImages() {
        // The request builder is produced on an IO thread and applied on the main thread, because
        // Glide's `into` and view updates must run there.
        itineraryHolder.backgroundImageLoader()
                .loadRequest(true, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RequestBuilder<Drawable>> {
                    override fun onSuccess(fileDrawableRequestBuilder: RequestBuilder<Drawable>) {
                        fileDrawableRequestBuilder.into(binding.hotelInfoBackground)
                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }
                })
    }

    private fun shareHotel() {
        ShareHelper.shareFromActivity(this, getString(R.string.share_hotel_info))
        // The trailing lambda maps its nullable argument to that argument's title, giving null
        // when the argument itself is null.
        viewModel.logEvent(R.string.event_hotel_info_share, R.string.event_hotel_info_share_label) { it?.title }
    }

    private fun observeViewModel() {
        viewModel.title.observe(this) {
            updateTitle(it)
        }
        viewModel.hotel.observe(this) {
            // The `!!` throws if the hotel LiveData ever emits null.
            bindHotelInfo(it!!)
        }
        viewModel.errors.observe(this, EventObserver {
            showError(it)
        })
        viewModel.actions.observe(this, EventObserver {
            handleNavigation(it)
        })
    }

    private fun updateTitle(title: String?) {
        this.title = title
    }

    /**
     * `first` is a string resource id used for the toast text; `second` is the throwable that is
     * logged.
     */
    private fun showError(error: Pair<Int, Throwable>) {
        Toast.makeText(this, getString(error.first), Toast.LENGTH_SHORT)
                .show()
        Logger.logError(error.second)
    }

    private fun handleNavigation(navigation: HotelInfoViewModel.Action) {
        // Only the two Action subtypes below are handled here; each one starts its own activity
        // with the id it carries.
        when (navigation) {
            is HotelInfoViewModel.Action.Map -> {
                MapActivity.start(this, navigation.locationId)
            }
            is HotelInfoViewModel.Action.NestedItineraryFeatures -> {
                FeaturesActivity.start(this, navigation.nestedItineraryId)
            }
        }
    }

    fun bindHotelInfo(hotelInfo: HotelInfo) {
        Glide
                .with(this)
                .load(hotelInfo.logoImagePath)
                .into(binding.hotelInfoLogo.logoImage)

        binding.hotelInfoIntro.text = hotelInfo.intro
        binding.hotelInfoAddress.text = hotelInfo.address
        binding.hotelInfoAddress.setOnClickListener(this::onAddressClick)
        // When the phone is null, the view keeps its layout text and gets no listener; email below
        // follows the same rule.
        hotelInfo.phoneNumber?.let { phone ->
            binding.hotelInfoPhone.text = phone
            binding.hotelInfoPhone.setOnClickListener { dialPhone(phone, it) }
        }
        hotelInfo.email?.let { email ->
            binding.hotelInfoEmail.text = email
            binding.hotelInfoEmail.setOnClickListener { sendEmail(email, it) }
        }

            binding.hotelInfoWebsite.apply {
                hotelInfo.website?.let {
                    if (it.isNotBlank()) {
                        // shows the address without its scheme
                        text = it.replace("^(http[s]?://)".toRegex(), "")
                        // The click opens the unmodified website value, scheme included, not the
                        // shortened text.
                        setOnClickListener { view -> openHotelUrl(hotelInfo, view) }
                    }
                }
            }
            // Each social icon is shown or hidden according to its own URL.
            bindSocialIcon(binding.hotelInfoFacebook, hotelInfo.facebookUrl)
            bindSocialIcon(binding.hotelInfoInstagram, hotelInfo.instagramUrl)
            bindSocialIcon(binding.hotelInfoTwitter, hotelInfo.twitterUrl)


        //features
        hotelInfo.features?.let { featureList ->
            hotelInfo.itineraryId?.let { id ->
                val nestedItinerary = NestedItinerary(id, null, hotelInfo.nestedFullDescription, emptyList(), featureList.toFeatures())
                // Runs only when both features and itineraryId are non-null; the features list is
                // converted with toFeatures and wrapped in a NestedItinerary with an empty list in
                // its fourth slot.
                binding.hotelInfoFeatures.adapter = ItineraryFeatureAdapter(viewModel, nestedItinerary, true)
                binding.hotelInfoNestedLongDescription.apply {
                    // A null description hides the view, while an empty string leaves it visible
                    // with no text.
                    visibility = if (hotelInfo.nestedFullDescription == null) View.GONE else View.VISIBLE
                    text = hotelInfo.nestedFullDescription
                }
            }

        }
    }

    fun bindSocialIcon(imageView: ImageView, url: String?) {
        // null, "" and "   " all hide the icon. Both branches set visibility, so a view that was
        // hidden earlier is shown again when a URL is present. After isNullOrBlank, `url`
        // smart-casts to String for openUrl.
        if (url.isNullOrBlank()) imageView.visibility = View.GONE
        else {
            imageView.apply {
                setOnClickListener { openUrl(url, it) }
                visibility = View.VISIBLE
            }
        }
    }

    private fun openUrl(url: String, view: View) {
        openInWebView(this, url)
    }

    private fun openHotelUrl(hotelInfo: HotelInfo, view: View) {
        openInWebView(this, hotelInfo.website)
    }

    private fun onAddressClick(view: View) {
        // The map is not opened here; the view model is expected to answer with an Action.Map
        // event that handleNavigation picks up.
        viewModel.openMap()
    }

    private fun dialPhone(phoneNumber: String, view: View) {
        // The number is placed into a tel: URI unchanged, so "123 45" becomes "tel:123 45" and the
        // handling app parses it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:$phoneNumber")))
    }

    private fun sendEmail(email: String, view: View) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("mailto:$email")))
    }

    companion object {

        /**
         * The intent carries no extras; the hotel is loaded by the view model, not passed in.
         */
        fun start(context: Context) {
            val intent = Intent(context, HotelInfoActivity::class.java)
            context.startActivity(intent)
        }
    }
}
