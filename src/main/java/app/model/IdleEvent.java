/*
 * An ApiResult subtype that declares no fields or methods of its own.
 */
package app.model;

public
final
class IdleEvent extends ApiResult
{
}
