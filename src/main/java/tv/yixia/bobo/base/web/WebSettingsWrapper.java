/*
 * Wraps an existing WebSettings and passes each overridden getter and setter straight to it, so
 * values set through the wrapper land on the wrapped object and reads come back from it. It also
 * keeps three boolean flags of its own, all false at first, that never reach the delegate. The
 * delegate is fixed at construction and every forwarded call dereferences it, so a null delegate
 * makes the first such call throw NullPointerException.
 */
package tv.yixia.bobo.base.web;

import android.annotation.TargetApi;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.webkit.WebSettings;

/**
 * 用于包装WebSettings用的
 */


public class WebSettingsWrapper extends WebSettings {

    /**
     * The wrapper holds no copies of forwarded values, so changes made directly on this object
     * show up through the wrapper's getters.
     */
    private WebSettings delegate;

    /**
     * These three flags live only in the wrapper: no forwarded call reads or writes them, and only
     * their own setters change them.
     */
    private boolean cachedFlagOne = false;
    private boolean cachedFlagTwo = false;
    private boolean cachedFlagThree = false;

    public WebSettingsWrapper(WebSettings delegate) {
        this.delegate = delegate;
    }

    public boolean isCachedFlagOne() {
        return cachedFlagOne;
    }

    public void setCachedFlagOne(boolean cachedFlagOne) {
        this.cachedFlagOne = cachedFlagOne;
    }

    public boolean isCachedFlagTwo() {
        return cachedFlagTwo;
    }

    public void setCachedFlagTwo(boolean cachedFlagTwo) {
        this.cachedFlagTwo = cachedFlagTwo;
    }

    public boolean isCachedFlagThree() {
        return cachedFlagThree;
    }

    public void setCachedFlagThree(boolean cachedFlagThree) {
        this.cachedFlagThree = cachedFlagThree;
    }

    @Override
    public void setSupportZoom(boolean zoom) {
        delegate.setSupportZoom(zoom);
    }

    @Override
    public boolean supportZoom() {
        return delegate.supportZoom();
    }

    /**
     * TargetApi and RequiresApi only inform lint; the methods check no API level, so on an older
     * platform the forwarded call fails just as calling the delegate directly would.
     */
    @TargetApi(17)
    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        delegate.setMediaPlaybackRequiresUserGesture(require);
    }

    @RequiresApi(api = 17)
    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        return delegate.getMediaPlaybackRequiresUserGesture();
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        delegate.setBuiltInZoomControls(enabled);
    }

    @Override
    public boolean getBuiltInZoomControls() {
        return delegate.getBuiltInZoomControls();
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        delegate.setDisplayZoomControls(enabled);
    }

    @Override
    public boolean getDisplayZoomControls() {
        return delegate.getDisplayZoomControls();
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        delegate.setAllowFileAccess(allow);
    }

    @Override
    public boolean getAllowFileAccess() {
        return delegate.getAllowFileAccess();
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
        delegate.setAllowContentAccess(allow);
    }

    @Override
    public boolean getAllowContentAccess() {
        return delegate.getAllowContentAccess();
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        delegate.setLoadWithOverviewMode(overview);
    }

    @Override
    public boolean getLoadWithOverviewMode() {
        return delegate.getLoadWithOverviewMode();
    }

    @Override
    public void setEnableSmoothTransition(boolean enable) {
        delegate.setEnableSmoothTransition(enable);
    }

    @Override
    public boolean enableSmoothTransition() {
        return delegate.enableSmoothTransition();
    }

    @Override
    public void setSaveFormData(boolean save) {
        delegate.setSaveFormData(save);
    }

    @Override
    public boolean getSaveFormData() {
        return delegate.getSaveFormData();
    }

    @Override
    public void setSavePassword(boolean save) {
        delegate.setSavePassword(save);
    }

    @Override
    public boolean getSavePassword() {
        return delegate.getSavePassword();
    }

    /**
     * Percentage scale of page text, 100 meaning unscaled; BoboWebView sets 100 through its own
     * settings.
     */
    @Override
    public void setTextZoom(int textZoom) {
        delegate.setTextZoom(textZoom);
    }

    @Override
    public int getTextZoom() {
        return delegate.getTextZoom();
    }

    @Override
    public void setDefaultZoom(ZoomDensity zoom) {
        delegate.setDefaultZoom(zoom);
    }

    @Override
    public ZoomDensity getDefaultZoom() {
        return delegate.getDefaultZoom();
    }

    @Override
    public void setLightTouchEnabled(boolean enabled) {
        delegate.setLightTouchEnabled(enabled);
    }

    @Override
    public boolean getLightTouchEnabled() {
        return delegate.getLightTouchEnabled();
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        delegate.setUseWideViewPort(use);
    }

    @Override
    public boolean getUseWideViewPort() {
        return delegate.getUseWideViewPort();
    }

    @Override
    public void setSupportMultipleWindows(boolean support) {
        delegate.setSupportMultipleWindows(support);
    }

    @Override
    public boolean supportMultipleWindows() {
        return delegate.supportMultipleWindows();
    }

    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        delegate.setLayoutAlgorithm(l);
    }

    @Override
    public LayoutAlgorithm getLayoutAlgorithm() {
        return delegate.getLayoutAlgorithm();
    }

    @Override
    public void setStandardFontFamily(String font) {
        delegate.setStandardFontFamily(font);
    }

    @Override
    public String getStandardFontFamily() {
        return delegate.getStandardFontFamily();
    }

    @Override
    public void setFixedFontFamily(String font) {
        delegate.setFixedFontFamily(font);
    }

    @Override
    public String getFixedFontFamily() {
        return delegate.getFixedFontFamily();
    }

    @Override
    public void setSansSerifFontFamily(String font) {
        delegate.setSansSerifFontFamily(font);
    }

    @Override
    public String getSansSerifFontFamily() {
        return delegate.getSansSerifFontFamily();
    }

    @Override
    public void setSerifFontFamily(String font) {
        delegate.setSerifFontFamily(font);
    }

    @Override
    public String getSerifFontFamily() {
        return delegate.getSerifFontFamily();
    }

    @Override
    public void setCursiveFontFamily(String font) {
        delegate.setCursiveFontFamily(font);
    }

    @Override
    public String getCursiveFontFamily() {
        return delegate.getCursiveFontFamily();
    }

    @Override
    public void setFantasyFontFamily(String font) {
        delegate.setFantasyFontFamily(font);
    }

    @Override
    public String getFantasyFontFamily() {
        return delegate.getFantasyFontFamily();
    }

    /**
     * These four font sizes are in CSS pixels, and the platform pins values outside 1 to 72 to
     * that range.
     */
    @Override
    public void setMinimumFontSize(int size) {
        delegate.setMinimumFontSize(size);
    }

    @Override
    public int getMinimumFontSize() {
        return delegate.getMinimumFontSize();
    }

    @Override
    public void setMinimumLogicalFontSize(int size) {
        delegate.setMinimumLogicalFontSize(size);
    }

    @Override
    public int getMinimumLogicalFontSize() {
        return delegate.getMinimumLogicalFontSize();
    }

    @Override
    public void setDefaultFontSize(int size) {
        delegate.setDefaultFontSize(size);
    }

    @Override
    public int getDefaultFontSize() {
        return delegate.getDefaultFontSize();
    }

    @Override
    public void setDefaultFixedFontSize(int size) {
        delegate.setDefaultFixedFontSize(size);
    }

    @Override
    public int getDefaultFixedFontSize() {
        return delegate.getDefaultFixedFontSize();
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        delegate.setLoadsImagesAutomatically(flag);
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        return delegate.getLoadsImagesAutomatically();
    }

    /**
     * Blocking network images applies only to images fetched from the network;
     * setBlockNetworkLoads below stops every network fetch.
     */
    @Override
    public void setBlockNetworkImage(boolean flag) {
        delegate.setBlockNetworkImage(flag);
    }

    @Override
    public boolean getBlockNetworkImage() {
        return delegate.getBlockNetworkImage();
    }

    @Override
    public void setBlockNetworkLoads(boolean flag) {
        delegate.setBlockNetworkLoads(flag);
    }

    @Override
    public boolean getBlockNetworkLoads() {
        return delegate.getBlockNetworkLoads();
    }

    /**
     * BoboWebView turns this on in configureSettings and off again in releaseWebView, both times
     * on its own settings.
     */
    @Override
    public void setJavaScriptEnabled(boolean flag) {
        delegate.setJavaScriptEnabled(flag);
    }

    /**
     * API 16 setters; callers must check the level themselves, as configureSettings in BoboWebView
     * does before calling them.
     */
    @RequiresApi(api = 16)
    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        delegate.setAllowUniversalAccessFromFileURLs(flag);
    }

    @RequiresApi(api = 16)
    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        delegate.setAllowFileAccessFromFileURLs(flag);
    }

    @Override
    public void setPluginState(PluginState state) {
        delegate.setPluginState(state);
    }

    @Override
    public void setDatabasePath(String databasePath) {
        delegate.setDatabasePath(databasePath);
    }

    @Override
    public void setGeolocationDatabasePath(String databasePath) {
        delegate.setGeolocationDatabasePath(databasePath);
    }

    /**
     * The database switch is forwarded unchanged; paths are set separately.
     */
    @Override
    public void setDatabaseEnabled(boolean flag) {
        delegate.setDatabaseEnabled(flag);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        delegate.setDomStorageEnabled(flag);
    }

    @Override
    public boolean getDomStorageEnabled() {
        return delegate.getDomStorageEnabled();
    }

    @Override
    public String getDatabasePath() {
        return delegate.getDatabasePath();
    }

    @Override
    public boolean getDatabaseEnabled() {
        return delegate.getDatabaseEnabled();
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
        delegate.setGeolocationEnabled(flag);
    }

    @Override
    public boolean getJavaScriptEnabled() {
        return delegate.getJavaScriptEnabled();
    }

    @RequiresApi(api = 16)
    @Override
    public boolean getAllowUniversalAccessFromFileURLs() {
        return delegate.getAllowUniversalAccessFromFileURLs();
    }

    @RequiresApi(api = 16)
    @Override
    public boolean getAllowFileAccessFromFileURLs() {
        return delegate.getAllowFileAccessFromFileURLs();
    }

    @Override
    public PluginState getPluginState() {
        return delegate.getPluginState();
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        delegate.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return delegate.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public void setDefaultTextEncodingName(String encoding) {
        delegate.setDefaultTextEncodingName(encoding);
    }

    @Override
    public String getDefaultTextEncodingName() {
        return delegate.getDefaultTextEncodingName();
    }

    /**
     * A null or empty string makes the platform use its default agent.
     */
    @Override
    public void setUserAgentString(@Nullable String ua) {
        delegate.setUserAgentString(ua);
    }

    @Override
    public String getUserAgentString() {
        return delegate.getUserAgentString();
    }

    @Override
    public void setNeedInitialFocus(boolean flag) {
        delegate.setNeedInitialFocus(flag);
    }

    @Override
    public void setRenderPriority(RenderPriority priority) {
        delegate.setRenderPriority(priority);
    }

    /**
     * Takes one of the LOAD_* constants; BoboWebView uses LOAD_DEFAULT and switches to
     * LOAD_NO_CACHE when its cache is turned off.
     */
    @Override
    public void setCacheMode(int mode) {
        delegate.setCacheMode(mode);
    }

    @Override
    public int getCacheMode() {
        return delegate.getCacheMode();
    }

    /**
     * Mixed-content mode exists from API 21; BoboWebView sets MIXED_CONTENT_COMPATIBILITY_MODE
     * only at that level and above.
     */
    @RequiresApi(api = 21)
    @Override
    public void setMixedContentMode(int mode) {
        delegate.setMixedContentMode(mode);
    }

    @RequiresApi(api = 21)
    @Override
    public int getMixedContentMode() {
        return delegate.getMixedContentMode();
    }

    @RequiresApi(api = 23)
    @Override
    public void setOffscreenPreRaster(boolean enabled) {
        delegate.setOffscreenPreRaster(enabled);
    }

    @RequiresApi(api = 23)
    @Override
    public boolean getOffscreenPreRaster() {
        return delegate.getOffscreenPreRaster();
    }

    /**
     * Safe-browsing calls need API 26; BoboWebView guards its own call with that level.
     */
    @RequiresApi(api = 26)
    @Override
    public void setSafeBrowsingEnabled(boolean enabled) {
        delegate.setSafeBrowsingEnabled(enabled);
    }

    @RequiresApi(api = 26)
    @Override
    public boolean getSafeBrowsingEnabled() {
        return delegate.getSafeBrowsingEnabled();
    }

    /**
     * A bit mask of WebSettings.MENU_ITEM_* values naming text-selection menu items to hide:
     * MENU_ITEM_SHARE | MENU_ITEM_WEB_SEARCH hides both, and 0 hides none.
     */
    @RequiresApi(api = 24)
    @Override
    public void setDisabledActionModeMenuItems(int i) {
        delegate.setDisabledActionModeMenuItems(i);
    }

    @RequiresApi(api = 24)
    @Override
    public int getDisabledActionModeMenuItems() {
        return delegate.getDisabledActionModeMenuItems();
    }

    /*
     * Settings the SDK hides but the framework classes the app is built against declare
     * abstract; forwarded unchanged like the others.
     */

    @Override
    public void setAcceptThirdPartyCookies(boolean accept) {
        delegate.setAcceptThirdPartyCookies(accept);
    }

    @Override
    public boolean getAcceptThirdPartyCookies() {
        return delegate.getAcceptThirdPartyCookies();
    }

    @Override
    public void setNavDump(boolean enabled) {
        delegate.setNavDump(enabled);
    }

    @Override
    public boolean getNavDump() {
        return delegate.getNavDump();
    }

    @Override
    public void setPluginsEnabled(boolean flag) {
        delegate.setPluginsEnabled(flag);
    }

    @Override
    public boolean getPluginsEnabled() {
        return delegate.getPluginsEnabled();
    }

    @Override
    public void setUseWebViewBackgroundForOverscrollBackground(boolean view) {
        delegate.setUseWebViewBackgroundForOverscrollBackground(view);
    }

    @Override
    public boolean getUseWebViewBackgroundForOverscrollBackground() {
        return delegate.getUseWebViewBackgroundForOverscrollBackground();
    }

    @Override
    public void setUserAgent(int ua) {
        delegate.setUserAgent(ua);
    }

    @Override
    public int getUserAgent() {
        return delegate.getUserAgent();
    }

    @Override
    public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean flag) {
        delegate.setVideoOverlayForEmbeddedEncryptedVideoEnabled(flag);
    }

    @Override
    public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() {
        return delegate.getVideoOverlayForEmbeddedEncryptedVideoEnabled();
    }
}
