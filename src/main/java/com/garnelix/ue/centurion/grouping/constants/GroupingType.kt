/*
 * Grouping technologies that GroupingControllerFactory maps to XUP, Apollo or Wasp controllers.
 */
package com.garnelix.ue.centurion.grouping.constants

enum class GroupingType {
    XUP,
    APOLLO,
    WASP
}
