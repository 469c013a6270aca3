/* Read by the app but not injected: the page reaches the app through window.Android (WebAppInterface). */
