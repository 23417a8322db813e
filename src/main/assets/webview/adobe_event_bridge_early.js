// Defines the bridge object the native mediator calls, and announces it to the mediator.
(function () {
	if (window.dpsBridge) {
		return;
	}
	var listeners = [];
	window.dpsBridge = {
		// Native to page: messages is an array, method is '_initialize' or '_update'.
		input: function (messages, method) {
			for (var i = 0; i < listeners.length; i++) {
				listeners[i](messages, method);
			}
		},
		addListener: function (listener) {
			listeners.push(listener);
		},
		// Page to native: a message object or an array of them, e.g. LibraryAPIReady or actions.
		send: function (message) {
			window.dpsApiMediator.out(JSON.stringify(message));
		}
	};
	window.dpsBridge.send({event: {type: 'BridgeInitialized', bridgeLocation: 'dpsBridge'}});
})();
