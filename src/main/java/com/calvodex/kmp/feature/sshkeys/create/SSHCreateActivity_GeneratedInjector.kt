package com.calvodex.kmp.feature.sshkeys.create

/** What the activity component does for SSHCreateActivity (Hilt's generated-injector shape). */
interface SSHCreateActivity_GeneratedInjector {
    fun injectSSHCreateActivity(activity: SSHCreateActivity)
}
