// Tells the native web view about touches, and whether the page consumed them.
(function () {
	if (window.dpsEventBridge) {
		return;
	}
	window.dpsEventBridge = true;
	var isApi15 = VALUE_FROM_JAVA__IS_API_15;
	function point(e) {
		return e.changedTouches ? e.changedTouches[0] : e;
	}
	function forward(e) {
		var p = point(e);
		// A touch in a scrollable element (marked by adobedps_walk_dom_elements.js) belongs to the page.
		var consumed = e.defaultPrevented || !!(e.target.closest && e.target.closest('[data-dps-scrollable]'));
		window.dpsWebView.jsEvent(e.type, Math.round(p.clientX), Math.round(p.clientY),
				window.innerHeight, window.innerWidth, consumed);
	}
	['touchstart', 'touchend', 'click'].forEach(function (type) {
		document.addEventListener(type, forward, false);
	});
	if (isApi15) {
		// Older web views scroll badly inside the app: keep the move only if the view can scroll.
		document.addEventListener('touchmove', function (e) {
			var p = point(e);
			if (!window.dpsWebView.api15CanScroll(window.innerWidth, window.innerHeight,
					Math.round(p.clientX), Math.round(p.clientY))) {
				e.preventDefault();
			}
		}, false);
	}
})();
