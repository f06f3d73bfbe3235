package magiclink.store

import app.store3.Action

/** An event of the magic-link screen, which its store handles. */
interface MagicLinkEvent : Action
