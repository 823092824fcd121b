/*
 * Empty interface that declares no methods, so implementing it adds no behavior of its own.
 */
package com.garnelix.ue.centurion.notificate;

public interface INotification
{
}
