package webview

/**
 * The sign-in web view client that the SAML fragment extends: the program holds it as
 * [app.webview2.RedirectWebViewClient] (the sign-in host's redirect hands on its token or
 * correlation id).
 */
typealias AuthWebViewClient = app.webview2.RedirectWebViewClient
