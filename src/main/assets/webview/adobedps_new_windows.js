// Sends window.open and target=_blank links to the native side instead of opening a new window.
(function () {
	if (window.dpsNewWindows) {
		return;
	}
	window.dpsNewWindows = true;
	function absolute(url) {
		var a = document.createElement('a');
		a.href = url;
		return a.href;
	}
	window.open = function (url) {
		window.dpsWebView.openInNewWindow(absolute(String(url)));
		return null;
	};
	document.addEventListener('click', function (e) {
		var link = e.target.closest ? e.target.closest('a[target="_blank"]') : null;
		if (link && link.href) {
			e.preventDefault();
			window.dpsWebView.openInNewWindow(link.href);
		}
	}, true);
})();
