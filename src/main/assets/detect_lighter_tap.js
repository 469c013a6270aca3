/* A tap on a highlight makes it Lighter's current one and shows the app's highlight toolbar; any other tap hides it. */
document.addEventListener('click', function (e) {
  var span = e.target && e.target.closest ? e.target.closest('span[data-lighter-id]') : null;
  Lighter.current = span ? span.getAttribute('data-lighter-id') : null;
  if (span) window.Android.showHighlightToolbar(Lighter.current);
  else window.Android.hideHighlightToolbar();
}, true);
