package services

/**
 * The router that the web pages screen is injected with; no caller in the tree calls a member of
 * it.
 */
interface Router
