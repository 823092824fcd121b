/*
 * Identifies the tapped link; HelpEULAPresenter resolves each value to a URL.
 */
package com.garnelix.ue.howhigh.presenters

enum class LinkType {
    PRIVACY,
    OPEN_SOURCE
}
