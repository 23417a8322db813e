// Walks the page's elements and marks those that scroll their own content.
(function () {
	var elements = document.getElementsByTagName('*');
	for (var i = 0; i < elements.length; i++) {
		var el = elements[i];
		var overflow = window.getComputedStyle(el).overflow;
		if ((overflow === 'auto' || overflow === 'scroll')
				&& (el.scrollHeight > el.clientHeight || el.scrollWidth > el.clientWidth)) {
			el.setAttribute('data-dps-scrollable', 'true');
		}
	}
})();
