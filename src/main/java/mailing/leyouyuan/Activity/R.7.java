package mailing.leyouyuan.Activity;

public final class R {

    public static final class styleable {

		/**为自定义控件的属性做准备*/
		public static final int [] CircleImageView = {
			0x7f010025, 0x7f010026, 0x7f010027,
			0x7f010028
		};
	    public static final int CircleImageView_civ_border_width = 0;
	    public static final int CircleImageView_civ_border_color = 1;
	    public static final int CircleImageView_civ_border_overlay = 2;
	    public static final int CircleImageView_civ_fill_color = 3;


		/**为自定义控件的属性做准备*/
		public static final int [] DragTopLayout = {
				0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
				0x7f010024
			};
		    public static final int DragTopLayout_dtlCollapseOffset = 0;
		    public static final int DragTopLayout_dtlOverDrag = 1;
		    public static final int DragTopLayout_dtlOpen = 2;
		    public static final int DragTopLayout_dtlTopView = 3;
		    public static final int DragTopLayout_dtlDragContentView = 4;
		    public static final int DragTopLayout_dtlCaptureTop = 5;
		    
			/**为自定义控件的属性做准备*/
			public static final int [] HelloGallery = {
				0x0101004c
			};

		    public static final int HelloGallery_android_galleryItemBackground = 0;
			/**为自定义控件的属性做准备*/
			public static final int [] MultiDirectionSlidingDrawer = {
				0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
				0x7f01001d, 0x7f01001e
			};
		    public static final int MultiDirectionSlidingDrawer_direction = 0;
		    public static final int MultiDirectionSlidingDrawer_handle = 1;
		    public static final int MultiDirectionSlidingDrawer_content = 2;
		    public static final int MultiDirectionSlidingDrawer_bottomOffset = 3;
		    public static final int MultiDirectionSlidingDrawer_topOffset = 4;
		    public static final int MultiDirectionSlidingDrawer_allowSingleTap = 5;
		    public static final int MultiDirectionSlidingDrawer_animateOnClick = 6;
	    
			public static final int [] MultiStateView = {
				0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c
			};
		    public static final int MultiStateView_msv_loadingView = 0;
		    public static final int MultiStateView_msv_emptyView = 1;
		    public static final int MultiStateView_msv_errorView = 2;
		    public static final int MultiStateView_msv_viewState = 3;
		    

		    public static final int [] NumberPicker = {
		    	0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059,
		    	0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f
		    };
		    public static final int NumberPicker_textColor_np = 0;
		    public static final int NumberPicker_textSize_np = 1;
		    public static final int NumberPicker_startNumber = 2;
		    public static final int NumberPicker_endNumber = 3;
		    public static final int NumberPicker_currentNumber = 4;
		    public static final int NumberPicker_verticalSpacing = 5;
		    public static final int NumberPicker_flagText = 6;
		    public static final int NumberPicker_flagTextSize = 7;
		    public static final int NumberPicker_flagTextColor = 8;
		    public static final int NumberPicker_backgroundColor = 9;
		    public static final int NumberPicker_rowNumber = 10;
		    

			public static final int [] PagerSlidingTabStrip = {
				0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
				0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
				0x7f01000a
			};
		    public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
		    public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
		    public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
		    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
		    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
		    public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
		    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
		    public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
		    public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
		    public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
		    public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
		    

			/**为自定义控件的属性做准备*/
			public static final int [] ProgressWheel = {
				0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
				0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
				0x7f010015, 0x7f010016, 0x7f010017
			};
		    public static final int ProgressWheel_text = 0;
		    public static final int ProgressWheel_textColor = 1;
		    public static final int ProgressWheel_textSize = 2;
		    public static final int ProgressWheel_barColor = 3;
		    public static final int ProgressWheel_rimColor = 4;
		    public static final int ProgressWheel_rimWidth = 5;
		    public static final int ProgressWheel_spinSpeed = 6;
		    public static final int ProgressWheel_delayMillis = 7;
		    public static final int ProgressWheel_circleColor = 8;
		    public static final int ProgressWheel_barWidth = 9;
		    public static final int ProgressWheel_barLength0 = 10;
		    public static final int ProgressWheel_contourColor = 11;
		    public static final int ProgressWheel_contourSize = 12;
		    

		    public static final int[] roundedimageview = {
		    	0x7f010060, 0x7f010061, 0x7f010062
		    };
		    public static final int roundedimageview_border_thickness = 0;
		    public static final int roundedimageview_border_inside_color = 1;
		    public static final int roundedimageview_border_outside_color = 2;
		    
	    	/**为自定义控件的属性做准备*/
			public static final int TagCloudView[] = {
				0x7f01002d,0x7f01002e,0x7f01002f,0x7f010030,0x7f010031,
				0x7f010032,0x7f010033,0x7f010034,0x7f010035,0x7f010036,
				0x7f010037,0x7f010038,0x7f010039,0x7f01003a
			};
		    public static final int TagCloudView_tcvBackground 			= 0;
		    public static final int TagCloudView_tcvTextColor 			= 1;
		    public static final int TagCloudView_tcvBorder 				= 2;
		    public static final int TagCloudView_tcvTextSize 			= 3;
		    public static final int TagCloudView_tcvBorderItem 			= 4;
		    public static final int TagCloudView_tcvItemBorderVertical 	= 5;
		    public static final int TagCloudView_tcvItemBorderHorizontal = 6;
		    public static final int TagCloudView_tcvSingleLine 			= 7;
		    public static final int TagCloudView_tcvShowEndText 		= 8;
		    public static final int TagCloudView_tcvShowRightImg 		= 9;
		    public static final int TagCloudView_tcvEndText 			= 10;
		    public static final int TagCloudView_tcvRightResId 			= 11;
		    public static final int TagCloudView_tcvCanTagClick 		= 12;
		    public static final int TagCloudView_tcvTagResId 			= 13;
		    
		    
		    public static final int[] BaseIndicatorBanner = { 
		    		0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 
		    		0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053,
		    		0x7f010054 
		    	};

		    	public static final int BaseIndicatorBanner_bib_indicatorStyle = 0;
		    	public static final int BaseIndicatorBanner_bib_indicatorWidth = 1;
		    	public static final int BaseIndicatorBanner_bib_indicatorHeight = 2;
		    	public static final int BaseIndicatorBanner_bib_indicatorGap = 3;
		    	public static final int BaseIndicatorBanner_bib_indicatorSelectColor = 4;
		    	public static final int BaseIndicatorBanner_bib_indicatorUnselectColor = 5;
		    	public static final int BaseIndicatorBanner_bib_indicatorCornerRadius = 6;
		    	public static final int BaseIndicatorBanner_bib_indicatorSelectRes = 7;
		    	public static final int BaseIndicatorBanner_bib_indicatorUnselectRes = 8;
		    	
		    	
		    	
		    	public static final int[] BaseBanner = { 
		    		0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 
		    		0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 
		    		0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 
		    		0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 
		    		0x7f01004b 
		    	};

		    	public static final int BaseBanner_bb_scale = 0;
		    	public static final int BaseBanner_bb_isLoopEnable = 1;
		    	public static final int BaseBanner_bb_delay = 2;
		    	public static final int BaseBanner_bb_period = 3;
		    	public static final int BaseBanner_bb_isAutoScrollEnable = 4;
		    	public static final int BaseBanner_bb_isSmart = 5;
		    	public static final int BaseBanner_bb_barColor = 6;
		    	public static final int BaseBanner_bb_isBarShowWhenLast = 7;
		    	public static final int BaseBanner_bb_barPaddingLeft = 8;
		    	public static final int BaseBanner_bb_barPaddingTop = 9;
		    	public static final int BaseBanner_bb_barPaddingRight = 10;
		    	public static final int BaseBanner_bb_barPaddingBottom = 11;
		    	public static final int BaseBanner_bb_textColor = 12;
		    	public static final int BaseBanner_bb_textSize = 13;
		    	public static final int BaseBanner_bb_isTitleShow = 14;
		    	public static final int BaseBanner_bb_isIndicatorShow = 15;
		    	public static final int BaseBanner_bb_indicatorGravity = 16;

    }
}
