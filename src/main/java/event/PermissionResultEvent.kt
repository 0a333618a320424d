package event

/**
 * Posted by RequestPermissionsActivity when its permission flow ends.
 */
data class PermissionResultEvent(val granted: Boolean)
