package app.learning.search

import app.store3.Action

interface RalleTecListMessage : Action
