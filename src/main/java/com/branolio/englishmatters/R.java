package com.branolio.englishmatters;

public final class R {
/** Styleable resources. */
    public static final class styleable {
    	/** Attributes that can be used with an AppTheme.
    	   <p>Includes the following attributes:</p>
    	   <table>
    	   <colgroup align="left" />
    	   <colgroup align="left" />
    	   <tr><th>Attribute</th><th>Description</th></tr>
    	   <tr><td><code>{@link R.attr#progressBarStyle}</code></td><td></td></tr>
    	   </table>
    	   @see #AppTheme_progressBarStyle
    	 */
    	public static final int[] AppTheme = {
    		0x7f010000
    	};
    	/**
    	  <p>This symbol is the offset where the <code>{@link R.attr#progressBarStyle}</code>
    	  attribute's value can be found in the {@link #AppTheme} array.
    	  
    	  
    	  @attr name com.branolio.englishmatters:progressBarStyle
    	*/
    	public static final int AppTheme_progressBarStyle = 0;
	
		/** Attributes that can be used with a CoverGridView.
	   <p>Includes the following attributes:</p>
	   <table>
	   <colgroup align="left" />
	   <colgroup align="left" />
	   <tr><th>Attribute</th><th>Description</th></tr>
	   <tr><td><code>{@link R.attr#horizontalSpacing styleable.CoverGridView.horizontalSpacing}</code></td><td>Horizontal spacing between columns.</td></tr>
	   <tr><td><code>{@link R.attr#verticalSpacing styleable.CoverGridView.verticalSpacing}</code></td><td>Vertical spacing between rows.</td></tr>
	   </table>
	   @see #CoverGridView_horizontalSpacing
	   @see #CoverGridView_verticalSpacing
	 */
	public static final int[] CoverGridView = {
		0x01010114, 0x01010115
	};
	/**
	  <p>This symbol is the offset where the <code>{@link R.attr#horizontalSpacing}</code>
	  attribute's value can be found in the {@link #CoverGridView} array.
	  
	  <p>Must be a dimension value, which is a floating point number appended with a
	  unit such as "<code>14.5sp</code>".
	  Available units are: px (pixels), dp (density-independent pixels),
	  sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
	  
	  @attr name android:horizontalSpacing
	*/
	public static final int CoverGridView_android_horizontalSpacing = 0;
	/**
	  <p>This symbol is the offset where the <code>{@link R.attr#verticalSpacing}</code>
	  attribute's value can be found in the {@link #CoverGridView} array.
	  
	  <p>Must be a dimension value, which is a floating point number appended with a
	  unit such as "<code>14.5sp</code>".
	  Available units are: px (pixels), dp (density-independent pixels),
	  sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
	  
	  @attr name android:verticalSpacing
	*/
	public static final int CoverGridView_android_verticalSpacing = 1;
	
	/** Attributes that can be used with a CoverTextView.
	   <p>Includes the following attributes:</p>
	   <table>
	   <colgroup align="left" />
	   <colgroup align="left" />
	   <tr><th>Attribute</th><th>Description</th></tr>
	   <tr><td><code>{@link R.attr#darkColor styleable.CoverTextView.darkColor}</code></td><td></td></tr>
	   <tr><td><code>{@link R.attr#defaultColor styleable.CoverTextView.defaultColor}</code></td><td></td></tr>
	   <tr><td><code>{@link R.attr#font styleable.CoverTextView.font}</code></td><td></td></tr>
	   <tr><td><code>{@link R.attr#highlightColor styleable.CoverTextView.highlightColor}</code></td><td></td></tr>
	   </table>
	   @see #CoverTextView_darkColor
	   @see #CoverTextView_defaultColor
	   @see #CoverTextView_font
	   @see #CoverTextView_highlightColor
	 */
	public static final int[] CoverTextView = {
		0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
	};
	/**
	  <p>This symbol is the offset where the <code>{@link R.attr#darkColor}</code>
	  attribute's value can be found in the {@link #CoverTextView} array.
	  
	  
	  @attr name com.branolio.englishmatters:darkColor
	*/
	public static final int CoverTextView_darkColor = 3;
	/**
	  <p>This symbol is the offset where the <code>{@link R.attr#defaultColor}</code>
	  attribute's value can be found in the {@link #CoverTextView} array.
	  
	  
	  @attr name com.branolio.englishmatters:defaultColor
	*/
	public static final int CoverTextView_defaultColor = 1;
	/**
	  <p>This symbol is the offset where the <code>{@link R.attr#font}</code>
	  attribute's value can be found in the {@link #CoverTextView} array.
	  
	  
	  @attr name com.branolio.englishmatters:font
	*/
	public static final int CoverTextView_font = 0;
	/**
	  <p>This symbol is the offset where the <code>{@link R.attr#highlightColor}</code>
	  attribute's value can be found in the {@link #CoverTextView} array.
	  
	  
	  @attr name com.branolio.englishmatters:highlightColor
	*/
	public static final int CoverTextView_highlightColor = 2;
	
	/** Attributes that can be used with a CoverView.
	   <p>Includes the following attributes:</p>
	   <table>
	   <colgroup align="left" />
	   <colgroup align="left" />
	   <tr><th>Attribute</th><th>Description</th></tr>
	   <tr><td><code>{@link R.attr#selector styleable.CoverView.selector}</code></td><td></td></tr>
	   </table>
	   @see #CoverView_selector
	 */
	public static final int[] CoverView = {
		0x7f010001
	};
	/**
	  <p>This symbol is the offset where the <code>{@link R.attr#selector}</code>
	  attribute's value can be found in the {@link #CoverView} array.
	  
	  
	  @attr name com.branolio.englishmatters:selector
	*/
	public static final int CoverView_selector = 0;
	
	/** Attributes that can be used with a ProgressBar.
	   <p>Includes the following attributes:</p>
	   <table>
	   <colgroup align="left" />
	   <colgroup align="left" />
	   <tr><th>Attribute</th><th>Description</th></tr>
	   <tr><td><code>{@link R.attr#indeterminate com.branolio.englishmatters:indeterminate}</code></td><td>Allow the progress bar to start off in indeterminate mode.</td></tr>
	   <tr><td><code>{@link R.attr#indeterminateBehavior com.branolio.englishmatters:indeterminateBehavior}</code></td><td>Defines how the indeterminate mode should behave when the progress reaches max.</td></tr>
	   <tr><td><code>{@link R.attr#indeterminateDrawable com.branolio.englishmatters:indeterminateDrawable}</code></td><td>Define the drawable used in indeterminate mode.</td></tr>
	   <tr><td><code>{@link R.attr#indeterminateDuration com.branolio.englishmatters:indeterminateDuration}</code></td><td>Defines the duration of the indeterminate animation.</td></tr>
	   <tr><td><code>{@link R.attr#indeterminateOnly com.branolio.englishmatters:indeterminateOnly}</code></td><td>Defines if progress is indeterminate only.</td></tr>
	   <tr><td><code>{@link R.attr#interpolator com.branolio.englishmatters:interpolator}</code></td><td>Interpolator used to smooth the animation movement in indeterminate mode.</td></tr>
	   <tr><td><code>{@link R.attr#max com.branolio.englishmatters:max}</code></td><td>Defines the maximum value the progress can take.</td></tr>
	   <tr><td><code>{@link R.attr#maxHeight com.branolio.englishmatters:maxHeight}</code></td><td>Defines the maximum height the progress bar can take.</td></tr>
	   <tr><td><code>{@link R.attr#maxWidth com.branolio.englishmatters:maxWidth}</code></td><td>Defines the maximum width the progress bar can take.</td></tr>
	   <tr><td><code>{@link R.attr#minHeight com.branolio.englishmatters:minHeight}</code></td><td>Defines the minimum height the progress bar can take.</td></tr>
	   <tr><td><code>{@link R.attr#minWidth com.branolio.englishmatters:minWidth}</code></td><td>Defines the minimum width the progress bar can take.</td></tr>
	   <tr><td><code>{@link R.attr#mirrorForRtl com.branolio.englishmatters:mirrorForRtl}</code></td><td> Defines if the progress bar drawable should be mirrored when the layout direction is RTL.</td></tr>
	   <tr><td><code>{@link R.attr#progress com.branolio.englishmatters:progress}</code></td><td>Defines the default progress value, between 0 and max.</td></tr>
	   <tr><td><code>{@link R.attr#progressDrawable com.branolio.englishmatters:progressDrawable}</code></td><td>Define the drawable used to draw the progress bar in progress mode.</td></tr>
	   <tr><td><code>{@link R.attr#secondaryProgress com.branolio.englishmatters:secondaryProgress}</code></td><td>Defines the secondary progress value, between 0 and max.</td></tr>
	   </table>
	   @see #ProgressBar_indeterminate
	   @see #ProgressBar_indeterminateBehavior
	   @see #ProgressBar_indeterminateDrawable
	   @see #ProgressBar_indeterminateDuration
	   @see #ProgressBar_indeterminateOnly
	   @see #ProgressBar_interpolator
	   @see #ProgressBar_max
	   @see #ProgressBar_maxHeight
	   @see #ProgressBar_maxWidth
	   @see #ProgressBar_minHeight
	   @see #ProgressBar_minWidth
	   @see #ProgressBar_mirrorForRtl
	   @see #ProgressBar_progress
	   @see #ProgressBar_progressDrawable
	   @see #ProgressBar_secondaryProgress
	 */
    public static final int[] ProgressBar = {
        0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
        0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
        0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
        0x7f010012, 0x7f010013, 0x7f010014
    };
    /**
      <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#indeterminate}
      attribute's value can be found in the {@link #ProgressBar} array.
      

      @attr name com.branolio.englishmatters:indeterminate
    */
    public static final int ProgressBar_indeterminate = 3;
    /**
      <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#indeterminateBehavior}
      attribute's value can be found in the {@link #ProgressBar} array.
      

      @attr name com.branolio.englishmatters:indeterminateBehavior
    */
    public static final int ProgressBar_indeterminateBehavior = 8;
    /**
      <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#indeterminateDrawable}
      attribute's value can be found in the {@link #ProgressBar} array.
      

      @attr name com.branolio.englishmatters:indeterminateDrawable
    */
    public static final int ProgressBar_indeterminateDrawable = 5;
    /**
      <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#indeterminateDuration}
      attribute's value can be found in the {@link #ProgressBar} array.
      

      @attr name com.branolio.englishmatters:indeterminateDuration
    */
    public static final int ProgressBar_indeterminateDuration = 7;
    /**
      <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#indeterminateOnly}
      attribute's value can be found in the {@link #ProgressBar} array.
      

      @attr name com.branolio.englishmatters:indeterminateOnly
    */
    public static final int ProgressBar_indeterminateOnly = 4;
    /**
      <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#interpolator}
      attribute's value can be found in the {@link #ProgressBar} array.
      

      @attr name com.branolio.englishmatters:interpolator
    */
    public static final int ProgressBar_interpolator = 13;
    /**
      <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#max}
      attribute's value can be found in the {@link #ProgressBar} array.
      

      @attr name com.branolio.englishmatters:max
    */
    public static final int ProgressBar_max = 0;
    /**
      <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#maxHeight}
      attribute's value can be found in the {@link #ProgressBar} array.
      

      @attr name com.branolio.englishmatters:maxHeight
    */
    public static final int ProgressBar_maxHeight = 12;
    /**
      <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#maxWidth}
      attribute's value can be found in the {@link #ProgressBar} array.
      

      @attr name com.branolio.englishmatters:maxWidth
    */
    public static final int ProgressBar_maxWidth = 10;
    /**
      <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#minHeight}
      attribute's value can be found in the {@link #ProgressBar} array.
      

      @attr name com.branolio.englishmatters:minHeight
    */
    public static final int ProgressBar_minHeight = 11;
    /**
      <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#minWidth}
      attribute's value can be found in the {@link #ProgressBar} array.
      

      @attr name com.branolio.englishmatters:minWidth
    */
    public static final int ProgressBar_minWidth = 9;
    /**
     * <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#mirrorForRtl}
     * attribute's value can be found in the {@link #ProgressBar} array.
     *
     *
     * @attr name com.branolio.englishmatters:mirrorForRtl
     */
    public static final int ProgressBar_mirrorForRtl = 14;
    /**
      <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#progress}
      attribute's value can be found in the {@link #ProgressBar} array.
      

      @attr name com.branolio.englishmatters:progress
    */
    public static final int ProgressBar_progress = 1;
    /**
      <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#progressDrawable}
      attribute's value can be found in the {@link #ProgressBar} array.
      

      @attr name com.branolio.englishmatters:progressDrawable
    */
    public static final int ProgressBar_progressDrawable = 6;
    /**
      <p>This symbol is the offset where the {@link com.branolio.englishmatters.R.attr#secondaryProgress}
      attribute's value can be found in the {@link #ProgressBar} array.
      

      @attr name com.branolio.englishmatters:secondaryProgress
    */
    public static final int ProgressBar_secondaryProgress = 2;
	
    }
    public static final class id {
        public static final int entitlementBanner = 0x7f060001;
        public static final int coverGrid = 0x7f060002;
        public static final int htmlLibraryWebView = 0x7f060003;
        public static final int browserContainer = 0x7f06000e;
        public static final int libraryContainer = 0x7f06000f;
    }
    public static final class layout {
        public static final int in_app_browser_activity = 0x7f030002;
        public static final int library_activity = 0x7f030003;
        public static final int native_library_fragment = 0x7f030004;
        public static final int html_library_fragment = 0x7f030005;
        public static final int entitlement_banner = 0x7f030012;
    }
    public static final class string {
        public static final int usage_tracking_preference_key = 0x7f090000;
        public static final int app_name = 0x7f090001;
    }
    public static final class raw {
        public static final int ormlite_config = 0x7f0b0000;
    }
}
