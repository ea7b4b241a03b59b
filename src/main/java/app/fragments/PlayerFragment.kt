/*
 * Plays a video stream with ExoPlayer inside a MotionLayout, and first works out which stream URL
 * to play. requestStreamToken fetches a token and then the stream address. If no source comes
 * back, sniffStreamUrl loads the page in a hidden WebView and waits for an m3u8 request. Every
 * path ends in initializePlayer, which releases any earlier player, picks a media source from the
 * URL and starts at viewModel.playbackPosition. Link, type, full-screen flag and resize mode live
 * in the view model, so they outlive the view. Swipes on the side overlays change music volume and
 * window brightness; onDestroyView restores the brightness and unregisters the volume observer.
 */
package app.fragments

import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.midatra.tv.R
import com.midatra.tv.viewmodels.ViewModelPlayer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util

import app.ads.PlayerListener
import app.ads.VolumeObserver
import app.ads.shareApp
import app.databinding.PlayerBinding
import app.databinding.PlayerControlsBinding
import app.databinding.PlayerOverlayBinding
import app.listeners.ChannelAdapter
import app.listeners.ChannelGridAdapter
import app.listeners.EpisodeListAdapter
import app.tv.listeners.CallbackDispatcher
import app.viewmodel.coroutines.getPlayerToken
import app.viewmodel.coroutines.getPlayerUrl
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import paging.LoadResult

/**
 * Every click listener registered in onViewCreated points at this fragment, and onClick tells the
 * views apart by id.
 */
class PlayerFragment : HiltPlayerFragment(R.layout.fragment_player),
    View.OnClickListener {
    lateinit var binding: PlayerBinding
    lateinit var playerBinding: PlayerOverlayBinding
    lateinit var controlsBinding: PlayerControlsBinding
    val viewModel by viewModels<ViewModelPlayer>()
    var channelsAdapter: ChannelAdapter? = null
    var relatedAdapter: ChannelGridAdapter? = null
    var episodesAdapter: EpisodeListAdapter? = null
    /**
     * Set back to false by each initializePlayer call. While it is true, the play button rebuilds
     * the player instead of toggling playWhenReady.
     */
    @JvmField var isReloading = false
    private lateinit var audioManager: AudioManager
    private lateinit var dataSourceFactory: DefaultDataSource.Factory
    /**
     * Null whenever no player is live. releasePlayer resets it, and onResume rebuilds the player
     * only while it is null.
     */
    private var player: ExoPlayer? = null
    lateinit var gestureDetector: GestureDetector
    /**
     * Replaced on every initializePlayer call; the quality dialog reads its mapped track info.
     */
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Only one pending hide is tracked; resetGestureOverlays cancels it before scheduling another.
     */
    private var overlayHideJob: Job? = null
    /**
     * Kept so onDestroyView can unregister the same instance it registered.
     */
    private var volumeObserver: VolumeObserver? = null

    // bools
    @JvmField var isExpanded = true
    var isFirstLoad = true
    private var isManualExpanded = false

    /**
     * Level the mute button restores. If the device starts muted, it becomes half of maxVolume by
     * integer division, e.g. 15 gives 7.
     */
    private var savedVolume = 0
    /**
     * -1 means not yet read. setupAudioService in onCreate replaces it before any view exists.
     */
    private var currentVolume = -1
    /**
     * Baseline for a volume swipe, captured on touch down, so each scroll step is applied to the
     * level the gesture started from.
     */
    private var gestureVolume = 0
    private var maxVolume = 0
    /**
     * -1 means not yet read. adjustBrightness fills it on the first swipe and does not change it
     * afterwards, so every swipe's delta is measured against that first level.
     */
    private var currentBrightness = -1f
    /**
     * Window brightness at onCreate, written back unchanged in onDestroyView.
     */
    private var savedBrightness = 0f



    /**
     * The token is requested first, then the stream URL with it. On failure, playback falls back
     * to whatever viewModel.link already holds.
     */
    fun requestStreamToken(url: String) {
        // The URL request runs in a second coroutine launched from inside the token callback, so
        // it starts only after a token has arrived.
        viewModel.viewModelScope.launch {
            viewModel.getPlayerToken(
                onResult = { response ->
                    if (response is LoadResult.Success) {
                        val token = response.value

                        viewModel.viewModelScope.launch {
                            viewModel.getPlayerUrl(
                                url,
                                token,
                                PlaybackResponseLambda(this@PlayerFragment)
                            )
                        }
                    }


                    if (response is LoadResult.Failure) {
                        // If viewModel.link is also null at this point, initializePlayer returns
                        // without building anything.
                        initializePlayer()
                    }
                }
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bindings are built only on the first call. A later view recreation on the same fragment
        // instance returns the same root, so the binding fields keep pointing at the same views.
        if (!::binding.isInitialized) {
            binding = PlayerBinding.inflate(layoutInflater, container, false)
            playerBinding = PlayerOverlayBinding.bind(binding.root)
            // The controls binding is attached to the custom_controls subtree, not to the whole
            // root.
            controlsBinding = PlayerControlsBinding.bind(binding.root.findViewById(R.id.custom_controls))
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Every new view animates to the end state; switchVideo uses the same transition to
            // re-expand a collapsed player, matching isExpanded starting as true.
            motionBase.transitionToEnd()
            playBtn.setOnClickListener(this@PlayerFragment)
            closeBtn.setOnClickListener(this@PlayerFragment)
            contentBinding.shareBtn.setOnClickListener(this@PlayerFragment)
        }

        with(controlsBinding) {
            backBtn.setOnClickListener(this@PlayerFragment)
            qualityBtn.setOnClickListener(this@PlayerFragment)
            resizeBtn.setOnClickListener(this@PlayerFragment)
            screenSize.setOnClickListener(this@PlayerFragment)
            // currentVolume was already read in onCreate, so the mute state shown here matches the
            // device from the start.
            muteBtn.isSelected = currentVolume <= 0
            muteBtn.setOnClickListener(this@PlayerFragment)
        }

        with(playerBinding) {
            retryBtn.setOnClickListener(this@PlayerFragment)
            // The volume and brightness overlays each get their own GestureDetector and listener;
            // they differ only in the listener and the last argument.
            lyVolume.setOnTouchListener(
                PlayerTouchListener(
                    GestureDetector(
                        requireContext(),
                        VolumeGestureListener()
                    ), this@PlayerFragment, 0
                )
            )
            lyBrightness.setOnTouchListener(
                PlayerTouchListener(
                    GestureDetector(
                        requireContext(),
                        BrightnessGestureListener()
                    ), this@PlayerFragment, 1
                )
            )
        }


        // Keeps currentVolume, the mute button and the overlay icon in step with each level
        // VolumeObserver reports, whatever changed it: hardware keys, a swipe or the mute button.
        val onVolumeChange: (Int) -> Unit = { volume ->
            currentVolume = volume
            with(controlsBinding) {
                muteBtn.isSelected = currentVolume <= 0
                playerBinding.volumeIcon.setImageResource(if (muteBtn.isSelected) R.drawable.ic_volume_off else R.drawable.ic_volume_up)
            }
        }
        val volumeContentObserver = VolumeObserver(
            context = requireContext(),
            handler = Handler(Looper.getMainLooper()),
            volumeListener = onVolumeChange
        ).also { volumeObserver = it }

        // The observer is registered on the application context's resolver and watches all
        // descendants of Settings.System until onDestroyView. Its handler uses the main looper, so
        // the callback may touch views.
        requireActivity().applicationContext.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            volumeContentObserver
        )

        // Outside full screen the swipe overlays are hidden and cannot take focus.
        updateControlsVisibility()

        with(binding.motionBase) {
            setTransitionListener(PlayerListener(PlayerHideLambda(this@PlayerFragment, binding), PlayerStateLambda(this@PlayerFragment, binding)))
        }

        with(binding.bottomControlView) {
            setOnTouchListener(
                ControlsTouchListener(binding)
            )
        }

        with(binding.playerView) {
            // The player view can take focus from keys or a remote, but a touch does not focus it.
            isFocusableInTouchMode = false
            isFocusable = true
            setOnTouchListener(
                PlayerTouchListener(this@PlayerFragment, this)
            )
        }
        // dataSourceFactory must exist before initializePlayer runs. This first factory has no
        // extra headers; the m3u8 intercept replaces it with one carrying the page request's
        // headers.
        createDataSourceFactory(customHeaders = null)
        // Observation is tied to the view's lifecycle, so it stops when the view is destroyed and
        // starts again with a new view.
        viewModel.playerState.observe(viewLifecycleOwner, CallbackDispatcher(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateView, so audio levels and the saved brightness are known
        // when onViewCreated sets the mute button.
        setupGestureDetector()
        setupAudioService()
    }

    override fun onResume() {
        super.onResume()
        // Returning while in full-screen mode reapplies the same immersive flags that
        // openFullScreen sets.
        if (isFullScreen()) {
            binding.playerView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LOW_PROFILE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }

        // hasLoaded is set only in initializePlayer, so a player is rebuilt here only after a link
        // has reached the player once; onPause or onStop released the previous one.
        if (viewModel.hasLoaded && player == null)
            initializePlayer()
    }

    private fun setupAudioService() {
        audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        savedVolume = currentVolume
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        if (savedVolume <= 0) savedVolume = maxVolume / 2
        // This value is stored as-is; a negative value is the window's "no override" setting and
        // is written back unchanged later.
        savedBrightness = requireActivity().window.attributes.screenBrightness
    }

    override fun onStop() {
        super.onStop()
        // onPause normally releases the player first, so here it is usually already null.
        if (player != null)
            releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        player?.apply {
            // The position is stored only while vidLy is visible; otherwise the previously stored
            // position is kept for the next build.
            if (controlsBinding.vidLy.visibility == VISIBLE)
                viewModel.playbackPosition = currentPosition
            releasePlayer()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        overlayHideJob?.cancel()
        volumeObserver?.let { requireActivity().applicationContext.contentResolver.unregisterContentObserver(it) }
        requireActivity().window?.let { window ->
            val lp = window.attributes
            lp.screenBrightness = savedBrightness
            window.attributes = lp
        }
        // After the view is gone the activity is always left in portrait.
        requireActivity().requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * The last listed source is used. If there is no data or the list is empty, the page at
     * viewModel.link is loaded in a WebView to find a stream instead.
     */
    private fun handlePlaybackResponse(data: PlaybackSources?) {
        // An empty source list and a null one both reach the elvis branch, because lastOrNull
        // returns null. The let block ends in initializePlayer's Unit, which is non-null, so
        // sniffing runs only when no source was found.
        data?.sources?.lastOrNull()?.let { source ->
            viewModel.link = source.src
            initializePlayer()
        } ?: sniffStreamUrl(viewModel.type)
    }

    /**
     * Loads the current page in a hidden WebView and waits for an HLS playlist request.
     */
    fun sniffStreamUrl(sourceType: Int): String? {
        // The return value is the page URL (null if there is no link), not the stream. The stream
        // URL arrives later through the client callbacks.
        return viewModel.link?.also { pageUrl ->
            val webView = WebView(requireContext())
            // Scripts may run and media may start without a tap, so the page's own player can
            // request its playlist unattended.
            webView.webChromeClient = WebChromeClient()
            webView.settings.apply {
                mediaPlaybackRequiresUserGesture = false
                javaScriptEnabled = true
            }
            webView.loadUrl(pageUrl)
            webView.webViewClient = object : WebViewClient() {
                // Only the base behaviour runs here; the page finishing does not end the search.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                }

                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    super.onReceivedError(view, request, error)
                    // Only the page itself failing ends the search; a failed image or script does not.
                    if (request.isForMainFrame) requireActivity().runOnUiThread {
                        view.destroy()
                        playerBinding.lyRetry.visibility = VISIBLE
                    }
                }

                override fun shouldInterceptRequest(
                    view: WebView,
                    request: WebResourceRequest
                ): WebResourceResponse? {
                    // This callback runs off the main thread, so every player and view change is
                    // posted with runOnUiThread. Any URL with m3u8 anywhere in it matches,
                    // including in a query string.
                    val requestUrl = request.url.toString()
                    if (requestUrl.contains("video.m3u8") || requestUrl.contains("m3u8")) {
                        requireActivity().runOnUiThread {
                            // The intercepted request's headers become default request properties,
                            // so ExoPlayer's requests for the stream carry the same headers the
                            // page sent.
                            createDataSourceFactory(request.requestHeaders)
                            viewModel.link = requestUrl
                            viewModel.type = sourceType
                            webView.destroy()
                            initializePlayer()
                        }
                    }
                    // Returning the base result lets the WebView load the request normally;
                    // nothing is blocked or replaced.
                    return super.shouldInterceptRequest(view, request)
                }

                override fun onLoadResource(view: WebView?, url: String?) {
                    super.onLoadResource(view, url)
                    val resourceUrl = url.toString()
                    // This path needs ".m3u8" with the dot. It keeps the current data source
                    // factory and viewModel.type; it does not copy headers as the intercept path
                    // does.
                    if (resourceUrl.contains(".m3u8")) {
                        requireActivity().runOnUiThread {
                            viewModel.link = resourceUrl
                            webView.destroy()
                            initializePlayer()
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing while viewModel.link is null. Inside apply, this is the link string, and the
     * media source type is chosen from it.
     */
    fun initializePlayer() {
        viewModel.link?.apply {
            Log.d("sheda", "initializePlayer: $this")
            // A player built before (a retry, or a second detection of the stream) is released first.
            releasePlayer()
            // Marks that a link reached the player, which lets onResume rebuild after a release.
            viewModel.hasLoaded = true
            isReloading = false
            playerBinding.shutterView.visibility = GONE
            playerBinding.lyRetry.visibility = GONE
            val player = ExoPlayer.Builder(requireContext()).apply {
                setBandwidthMeter(
                    DefaultBandwidthMeter.Builder(requireContext())
                        .build()
                )
                setTrackSelector(
                    DefaultTrackSelector(
                        requireContext(),
                        AdaptiveTrackSelection.Factory()
                    ).also {
                        it.parameters = DefaultTrackSelector.ParametersBuilder(requireContext())
                            .build()
                        // Stored so the quality button can open a dialog for this player's tracks.
                        trackSelector = it
                    })

            }.build()
            binding.playerView.player = player

            // Any link containing m3u8 is treated as HLS without parsing. Otherwise
            // Util.inferContentType decides from the URI, e.g. a path ending in .mpd gives DASH
            // and one ending in .mp4 gives the progressive source.
            val mediaSource = when {
                contains("m3u8") -> HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(this))

                else -> {
                    val uri = Uri.parse(this)
                    when (Util.inferContentType(uri)) {
                        C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(uri))
                        C.TYPE_SS -> SsMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(uri))
                        C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(uri))
                        C.TYPE_OTHER -> ProgressiveMediaSource.Factory(
                            dataSourceFactory, DefaultExtractorsFactory()
                        )
                            .createMediaSource(MediaItem.fromUri(uri))
                        else -> {
                            // Any inferred type other than the four handled throws here; nothing
                            // in this method catches it.
                            throw IllegalStateException("Unsupported type: " + Util.inferContentType(uri))
                        }
                    }
                }
            }

            player.setMediaSource(mediaSource)
            player.addListener(
                PlayerEventListener(this@PlayerFragment)
            )
            // Seeking before prepare makes loading start at the stored position instead of at
            // zero.
            player.seekTo(viewModel.playbackPosition)
            player.prepare()
            player.playWhenReady = true
            // The field is assigned only after the player is fully set up, so releasePlayer never
            // sees a half-built one.
            this@PlayerFragment.player = player
        }
    }

    /**
     * openFullScreen sets viewModel.isFullScreen and closeFullScreen clears it.
     */
    fun isFullScreen() = viewModel.isFullScreen

    fun openFullScreen(isOrientationChange: Boolean) {
        // When the call comes from a rotation, the orientation is left as it is and only the
        // layout and flags change.
        if (isOrientationChange.not())
            requireActivity().requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        viewModel.isFullScreen = true
        controlsBinding.screenSize.isSelected = viewModel.isFullScreen
        updateControlsVisibility()
        // Only the expanded ConstraintSet is edited: full height and no ratio. closeFullScreen
        // restores match-constraint height with 16:9.
        binding.motionBase.getConstraintSet(R.id.expanded).getConstraint(R.id.container_view).layout.mHeight = ViewGroup.LayoutParams.MATCH_PARENT
        binding.motionBase.getConstraintSet(R.id.expanded).getConstraint(R.id.container_view).layout.dimensionRatio = null
        binding.playerView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    // Hide the nav bar and status bar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    fun closeFullScreen(isOrientationChange: Boolean) {
        if (isOrientationChange.not()) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // Portrait is forced first; after 2000 ms the lock is dropped so the sensor can drive
            // orientation again. The job runs in lifecycleScope, so it ends with the fragment.
            lifecycleScope.launch {
                delay(2000)
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
        viewModel.isFullScreen = false
        controlsBinding.screenSize.isSelected = viewModel.isFullScreen
        updateControlsVisibility()
        with(binding.motionBase.getConstraintSet(R.id.expanded).getConstraint(R.id.container_view).layout) {
            mHeight = ConstraintSet.MATCH_CONSTRAINT
            dimensionRatio = "16:9"
        }
        // Only the stable-layout flag remains, so the status and navigation bars come back.
        binding.playerView.systemUiVisibility = SYSTEM_UI_FLAG_LAYOUT_STABLE

    }

    /**
     * The removal is committed asynchronously, so the fragment is still attached when this
     * returns.
     */
    fun removeFragment() {
        with(requireActivity().supportFragmentManager) {
            beginTransaction().also {
                it.remove(this@PlayerFragment)
                it.commit()
            }
        }
    }

    /**
     * Both overlays follow the full-screen flag: visible and focusable in full screen, gone and
     * unfocusable otherwise.
     */
    fun updateControlsVisibility() {
        isFullScreen().apply {
            with(playerBinding.lyVolume) {
                visibility = if (this@apply) View.VISIBLE else View.GONE
                isFocusable = this@apply
                isFocusableInTouchMode = this@apply
            }

            with(playerBinding.lyBrightness) {
                visibility = if (this@apply) View.VISIBLE else View.GONE
                isFocusable = this@apply
                isFocusableInTouchMode = this@apply
            }
        }
    }

    private fun setupGestureDetector() {
        // TapGestureListener claims down and double-tap events, so this detector consumes them
        // without further action.
        gestureDetector = GestureDetector(
            requireContext(),
            TapGestureListener()
        )
    }

    /**
     * Order matters: leave full screen, release the current player, then load the new slug.
     * playbackPosition is not reset here.
     */
    fun switchVideo(slug: String, type: Int) {
        playerBinding.shutterView.visibility = View.VISIBLE
        viewModel.type = type
        if (viewModel.isFullScreen) {
            closeFullScreen(isOrientationChange = false)
            // closeFullScreen has already set this flag; it is set again here.
            binding.playerView.systemUiVisibility = SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        releasePlayer()
        viewModel.slug = slug
        viewModel.getData()
        // A collapsed player is expanded again for the new video.
        if (isExpanded.not()) {
            binding.motionBase.transitionToEnd()
        }

    }

    /**
     * With no player it only sets the field to null again, so callers may call it repeatedly.
     */
    fun releasePlayer() {
        player?.apply {
            pause()
            release()
        }
        player = null
    }

    override fun onClick(v: View) {
        with(controlsBinding) {
            when (v.id) {
                binding.contentBinding.shareBtn.id -> requireContext().shareApp()
                binding.playBtn.id -> {

                    // While reloading, the play button expands the player and builds a new one
                    // from the current link.
                    if(isReloading){
                        binding.motionBase.transitionToEnd()
                        initializePlayer()
                    }else{
                        player?.also {
                            // Otherwise it toggles between paused and playing on the existing
                            // player; with no player nothing happens.
                            it.playWhenReady = it.playWhenReady.not()
                        }

                    }

                }

                binding.closeBtn.id -> removeFragment()

                qualityBtn.id -> {
                    // Track info is only available once the player has mapped tracks. Before that,
                    // the dialog is not shown. Only the player's video tracks are offered.
                    trackSelector?.let { selector ->
                        if (selector.currentMappedTrackInfo != null) {
                            val context = requireContext()
                            val string = resources.getString(R.string.quality_title)
                            val trackSelectionDialog = TrackSelectionDialogBuilder(
                                context,
                                string,
                                player ?: return,
                                C.TRACK_TYPE_VIDEO
                            ).build()
                            trackSelectionDialog.show()
                        }

                    }
                }

                muteBtn.id -> {
                    Log.d("sheda", "onClick: ${muteBtn.isSelected}  $savedVolume")
                    // Selected means muted, and unmuting restores savedVolume. Muting first stores
                    // the current level, e.g. 9, then sets 0. VolumeObserver's callback then
                    // updates the button state.
                    if (muteBtn.isSelected)
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)
                    else {
                        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                    }
                }
                screenSize.id -> {
                    if (viewModel.isFullScreen)
                        closeFullScreen(isOrientationChange = false)
                    else
                        openFullScreen(isOrientationChange = false)
                }

                resizeBtn.id -> {
                    // The index records the mode now applied: 0 is FIT, 1 is FILL, 2 is ZOOM. Each
                    // tap moves FIT to FILL to ZOOM and back to FIT; any unknown index behaves
                    // like 0 and moves to FILL.
                    when (viewModel.resizeModeIndex) {
                        1 -> {
                            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                            resizeBtn.setImageResource(R.drawable.mode_none)
                            viewModel.resizeModeIndex = 2
                        }
                        2 -> {
                            resizeBtn.setImageResource(R.drawable.mode_fill)
                            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                            viewModel.resizeModeIndex = 0
                        }
                        else -> {
                            resizeBtn.setImageResource(R.drawable.mode_crop)
                            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                            viewModel.resizeModeIndex = 1
                        }

                    }
                }
                backBtn.id -> requireActivity().onBackPressed()

                playerBinding.retryBtn.id -> {
                    // Retry rebuilds from the stored link at the stored position; it does not
                    // fetch a new token.
                    initializePlayer()

                }
            }
        }

    }

    /**
     * HTTP requests carry the app name as user agent, follow redirects across http and https, and
     * keep POST on 302. DefaultDataSource wraps the HTTP factory, so non-HTTP URIs such as local
     * files are also readable. Custom headers, when given, go on every request.
     */
    fun createDataSourceFactory(customHeaders: Map<String, String>?) {
        val defaultDataSource = DefaultHttpDataSource.Factory()
            .setUserAgent(resources.getString(R.string.app_name))
            .setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
            .setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS)
            .setKeepPostFor302Redirects(true)
            .setAllowCrossProtocolRedirects(true)
        if (customHeaders != null)
            defaultDataSource.setDefaultRequestProperties(customHeaders)
        dataSourceFactory = DefaultDataSource.Factory(requireContext(), defaultDataSource)
    }

    /**
     * The swipe fraction is scaled to the stream's range and added to the level at touch down. For
     * example, maxVolume 15, gestureVolume 6 and delta 0.2 give 6 + 3 = 9, shown as 60%. Delta
     * -0.6 gives 6 - 9 = -3, clamped to 0.
     */
    private fun adjustVolume(delta: Float) {
        if (currentVolume == -1 && currentVolume < 0) currentVolume = 0
        var update = gestureVolume + (delta * maxVolume).toInt()
        update = if (update > maxVolume) maxVolume else if (update < 0) 0 else update
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, update, 0)
        val level: Double = ((update.toDouble() / maxVolume) * 100)
        // At a level that truncates to 0% the label is left empty and the off icon is shown.
        var toDisplay = if (level.toInt() == 0) "" else level.toInt().toString() + "%"
        if (level.toInt() == 0)
            playerBinding.volumeIcon.setImageResource(R.drawable.ic_volume_off)
        else
            playerBinding.volumeIcon.setImageResource(R.drawable.ic_volume_up)
        playerBinding.currentVolume.text = toDisplay
    }

    /**
     * On the first swipe the baseline comes from the window. A non-positive value, such as the
     * negative "no override" setting, becomes 0.5. For example, baseline 0.4 plus delta 0.25 gives
     * 0.65, shown as 65%. Delta -0.5 gives -0.1, clamped to 0.01 with the off icon and an empty
     * label.
     */
    private fun adjustBrightness(delta: Float) {
        val window = requireActivity().window
        if (currentBrightness < 0) {
            currentBrightness = window.attributes.screenBrightness
            if (currentBrightness <= 0)
                currentBrightness = (0.50f)
            else if (currentBrightness < 0.01f)
                currentBrightness = (0.01f)
        }
        val layoutParams = window.attributes
        val update = currentBrightness + delta
        layoutParams.screenBrightness = update
        if (update > 1) {
            layoutParams.screenBrightness = 1f
        } else if (update < 0.01f) {
            layoutParams.screenBrightness = 0.01f
            playerBinding.brightnessIcon.setImageResource(R.drawable.ic_brightness_off)
        }
        var toDisplay: String = ""
        // The label uses the clamped value, so an update of 1.3 shows 100%.
        if (update > 0.01f) {
            playerBinding.brightnessIcon.setImageResource(R.drawable.ic_brightness)
            toDisplay = (layoutParams.screenBrightness * 100).toInt().toString() + "%"
        }
        playerBinding.currentBrightness.text = toDisplay
        // The attributes object is assigned back because changes to it take effect only when the
        // window receives it again.
        window.attributes = layoutParams
    }

    /**
     * After 1000 ms, the overlay box that is showing is hidden. A new call before then cancels the
     * pending hide, so the box stays up while gestures keep arriving.
     */
    fun resetGestureOverlays() {
        overlayHideJob?.cancel()
        with(playerBinding) {
            if (volumeBox.visibility == View.VISIBLE) overlayHideJob = lifecycleScope.launch {
                delay(1000)
                volumeBox.visibility = View.GONE
            }
            if (brightnessBox.visibility == View.VISIBLE) overlayHideJob = lifecycleScope.launch {
                delay(1000)
                brightnessBox.visibility = View.GONE
            }
        }
    }

    /**
     * Returning true from onDown is what makes GestureDetector keep delivering the later events of
     * the same gesture.
     */
    class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Declared inner so it can read and write the fragment's volume fields and views.
     */
    inner class VolumeGestureListener : GestureDetector.SimpleOnGestureListener() {
        private var mIsDown = false
        override fun onDown(e: MotionEvent): Boolean {
            mIsDown = true
            // The level the swipe starts from: VolumeObserver updates currentVolume during it.
            gestureVolume = currentVolume
            return true
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            return try {
                // e1 is the gesture's first event, so this is the total distance from the start
                // and not the step since the last scroll; moving up is positive.
                val ordinate = e1.y - e2.y
                if (mIsDown) {
                    mIsDown = false
                }
                // The distance is a fraction of the player's height. For example, a 200 px upward
                // swipe on a 1000 px view gives 0.2.
                val turnBy = ordinate / binding.playerView.height
                with(playerBinding) {
                    brightnessBox.visibility = View.GONE
                    volumeBox.visibility = View.VISIBLE
                }
                adjustVolume(turnBy)

                true
            } catch (ex: Exception) {
                true
            }
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            return true
        }

        /**
         * A single tap on the overlay toggles the player's controller.
         */
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            with(binding.playerView) {
                when (isControllerVisible) {
                    true -> hideController()
                    else -> showController()
                }
            }
            return true
        }
    }

    inner class BrightnessGestureListener : GestureDetector.SimpleOnGestureListener() {
        private var mIsDown = false
        /**
         * No baseline is captured here; brightness swipes always start from the fixed
         * currentBrightness.
         */
        override fun onDown(e: MotionEvent): Boolean {
            mIsDown = true
            return true
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            return try {
                val ordinate = e1.y - e2.y
                if (mIsDown) {
                    mIsDown = false
                }
                // The same height-based fraction as for volume, so a full-height upward swipe adds
                // 1.0, which is clamped to full brightness.
                val turnBy = ordinate / binding.playerView.height
                with(playerBinding) {
                    volumeBox.visibility = View.GONE
                    brightnessBox.visibility = View.VISIBLE
                }
                adjustBrightness(turnBy)
                true
            } catch (ex: Exception) {
                // If adjusting fails, the swipe toggles the controller instead, and a shown
                // controller gets a 3000 ms auto-hide timeout.
                binding.playerView.apply {
                    if (controlsBinding.root.isVisible) hideController()
                    else {
                        showController()
                        controllerShowTimeoutMs = 3000
                    }
                }

                true
            }
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            return true
        }

        /**
         * Same tap behaviour as the volume overlay: a single tap shows or hides the controller.
         */
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            with(binding.playerView) {
                when (isControllerVisible) {
                    true -> hideController()
                    else -> showController()
                }
            }
            return true
        }
    }

}
