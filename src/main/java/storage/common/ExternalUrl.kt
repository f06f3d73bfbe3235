package storage.common

/**
 * A stored link preview: the same title, description, url, image and video id as DbLink.
 */
typealias ExternalUrl = DbLink
