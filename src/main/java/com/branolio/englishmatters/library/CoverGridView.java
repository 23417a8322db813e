/*
 * A ListView that shows library covers as a grid: each list row is a CoverAdapter row, and
 * onMeasure picks the column count from the orientation and the width in density-independent
 * units. Construction injects dependencies, reads the spacing attributes and adds two headers, an
 * optional entitlement banner and a blank spacer. The banner's visibility follows the library
 * model's isSignedIn property through a change handler added on construction and attach and
 * removed on detach.
 */
package com.branolio.englishmatters.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.R;
import com.branolio.englishmatters.configuration.SettingsService;
import com.branolio.englishmatters.library.model.LibraryModel;
import com.branolio.englishmatters.model.Orientation;
import com.branolio.englishmatters.model.PropertyChange;
import com.branolio.englishmatters.signal.Signal;
import com.branolio.englishmatters.utils.AssetUtils;
import com.branolio.englishmatters.utils.DeviceUtils;

import java.util.List;

import javax.inject.Inject;

public class CoverGridView extends ListView {

	private int _verticalSpacing = 0;
	private int _horizontalSpacing = 0;
	private boolean _bannerAvailable = false;
	/**
	 * Horizontal dots per inch over DENSITY_DEFAULT (160); dividing a pixel width by it gives a
	 * width in density-independent units.
	 */
	private float _dpiMultiplier;
	private Context _context;
	private AttributeSet _attrs;
	/**
	 * Null when the setting is unset; canShowEntitlementBanner treats null like false.
	 */
	private Boolean _bannerAutoHide;
	private EntitlementBannerView _entitlementBanner;
	private CoverAdapter _adapter;
	@Inject
	DeviceUtils _deviceUtils;
	@Inject
	SettingsService _settingsService;
	@Inject
	LibraryModel _libraryModel;
	@Inject
	AssetUtils _assetUtils;

	private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
		@Override
		public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
			for (PropertyChange<LibraryModel> change : changes) {
				if (change.getPropertyName().equals("isSignedIn")) {
					// Acts only when the wanted state differs from the shown one; with no banner
					// configured both are false, so the null _entitlementBanner is never touched.
					if(canShowEntitlementBanner() != isShowingEntitlementBanner()){
						// post defers the toggle to the view's UI thread; the runnable flips
						// whatever is shown when it runs rather than recomputing
						// canShowEntitlementBanner.
						post(new Runnable(){
							@Override
							public void run(){
								if(isShowingEntitlementBanner()){
									_entitlementBanner.setVisibility(View.GONE);
								} else {
									_entitlementBanner.setVisibility(View.VISIBLE);
								}
							}
						});						
					}
				}
			}
		}
	};

	public CoverGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);

		_context = context;
		_attrs = attrs;
		
		// processAttributes needs the injected _settingsService and _assetUtils, so injection must
		// come before it.
		processAttributes();

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		_dpiMultiplier = (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
		
		_libraryModel.getChangedSignal().add(_changeHandler);
	}

	public CoverGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);

		_context = context;
		_attrs = attrs;
		
		processAttributes();
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		_dpiMultiplier = (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
		
		_libraryModel.getChangedSignal().add(_changeHandler);
	}
	
	private void processAttributes(){
		_bannerAutoHide = _settingsService.getBoolean("AutoHideEntitlementBanner");
		_bannerAvailable = _assetUtils.evaluateBannerAvailability();
		TypedArray a = _context.obtainStyledAttributes(_attrs, R.styleable.CoverGridView);
		// horizontal spacing attribute
		_horizontalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_android_horizontalSpacing, 0);
		// vertical spacing attribute
		_verticalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_android_verticalSpacing, 0);
		// Headers come after the spacing is read because the spacer's height is _verticalSpacing.
		addHeaders();
		a.recycle();
	}

	public void setAdapter(ListAdapter adapter) {
		// Any adapter other than a CoverAdapter is ignored and the old one stays; spacing is
		// handed over before super.setAdapter so the first rows already use it.
		if (adapter instanceof CoverAdapter) {
			((CoverAdapter) adapter).setSpacing(_horizontalSpacing,
					_verticalSpacing);
			super.setAdapter(adapter);
			_adapter = (CoverAdapter) adapter;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: 1080 px at 320 xdpi gives a multiplier of 2 and a width of 540, so 3 columns in
		// portrait and 4 in landscape.
		float scaledWidth = getMeasuredWidth() / _dpiMultiplier;
		if (_adapter != null) {
			if (_deviceUtils.getCurrentOrientation() == Orientation.PORTRAIT) {
				if (scaledWidth < 300) { // 'phones'
					_adapter.setNumColumns(1);
				} else if (scaledWidth < 512) { // small 'tablets'
					_adapter.setNumColumns(2);
				} else if (scaledWidth < 1024) { // medium 'tablets'
					_adapter.setNumColumns(3);
				} else { // large 'tablets'
					_adapter.setNumColumns(4);
				}
			} else {
				if (scaledWidth < 400) { // 'phones'
					_adapter.setNumColumns(2);
				} else if (scaledWidth < 500) { // small 'tablets'
					_adapter.setNumColumns(3);
				} else if (scaledWidth < 700){
					_adapter.setNumColumns(4);
				} else if(scaledWidth < 1024) {
					_adapter.setNumColumns(5);
				} else {
					_adapter.setNumColumns(6);
				}
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Follows the model again after a detach; the handler added at construction is not added twice.
		_libraryModel.getChangedSignal().add(_changeHandler);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The library model outlives this view and would otherwise keep it and its activity.
		_libraryModel.getChangedSignal().remove(_changeHandler);
		super.onDetachedFromWindow();
	}

	private void addHeaders() {
		addEntitlementBanner();
		
		View view = new View(getContext());
		
		// A full-width blank header as tall as _verticalSpacing, placed after the banner and above
		// the first cover row.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, _verticalSpacing);

		view.setLayoutParams(lp);
		
		addHeaderView(view);
	}
	
	private void addEntitlementBanner(){
		// Without configuration nothing is inflated and _entitlementBanner stays null; the other
		// banner checks call entitlementBannerConfigured first so they never touch it.
		if(entitlementBannerConfigured()){
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			  // entitlement banner layout
			  View header = inflater.inflate(R.layout.entitlement_banner, null);
			  _entitlementBanner = (EntitlementBannerView)header.findViewById(R.id.entitlementBanner);
			  //Default the banner to not be shown
			  _entitlementBanner.setVisibility(View.GONE);
			  addHeaderView(header);
			  //after we have all the views configure show banner if needed
			  if(canShowEntitlementBanner()){
				  _entitlementBanner.setVisibility(View.VISIBLE);
			  }
		}
	}
	
	private boolean canShowEntitlementBanner(){
		// Shown when configured and either signed out or auto-hide is off or unset; a signed-in
		// user with auto-hide true gets no banner.
		return entitlementBannerConfigured() && (!_libraryModel.isSignedIn() || 
				(_bannerAutoHide == null || !_bannerAutoHide));
	}
	
	private boolean entitlementBannerConfigured(){
		// Configured only when banner assets are available and the settings service's viewer check
		// returns false.
		if (_bannerAvailable && !_settingsService.isAdobeContentViewer()){
			return true;
		}
		return false;
	}
	
	private boolean isShowingEntitlementBanner(){
		// Any visibility other than GONE, INVISIBLE included, counts as showing.
		return entitlementBannerConfigured() && (_entitlementBanner.getVisibility() != View.GONE);
	}
}
