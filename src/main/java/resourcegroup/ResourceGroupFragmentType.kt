package resourcegroup

/** What ResourceGroupsActivity shows: a level of resource groups, or a group's resources (sent as the ordinal). */
enum class ResourceGroupFragmentType { GROUP, RESOURCE }
