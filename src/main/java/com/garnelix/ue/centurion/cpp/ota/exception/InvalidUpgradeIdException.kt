/*
 * Signals a sync reply whose upgrade id differs from the requested id, and puts both ids in its
 * message.
 */
package com.garnelix.ue.centurion.cpp.ota.exception

class InvalidUpgradeIdException(requestId: Int, strettoId: Int) : Exception(
    "Stretto sync command returned another upgrade id. Requested: $requestId, stretto sync id: $strettoId"
)
