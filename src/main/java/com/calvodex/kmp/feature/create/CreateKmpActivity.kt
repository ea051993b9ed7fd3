/*
 * Hosts the key creation form. On first creation it adds a CreateKmpFragment into the layout's
 * container and passes the create_title extra to it as an argument. The factory override supplies
 * the form's view model. A back callback, registered after setup, routes back presses through
 * ActivityBackHandler.
 */
package com.calvodex.kmp.feature.create

import app.back.HiltActivity
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import app.back.ActivityBackHandler
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import ui.binding2.ContainerLayoutBinding
import app.kmp.create.CreateKmpFragment
import app.kmp.create.KmpCreateViewModelFactory
import app.ui2.SecureActivity

@AndroidEntryPoint
class CreateKmpActivity : HiltActivity(6) {

    lateinit var binding : ContainerLayoutBinding

    // The create form's view model is no Hilt view model: built here from the app component, other
    // view models through Hilt's factory.
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = KmpCreateViewModelFactory((c() as app.di.MainComponent).appComponent, super.defaultViewModelProviderFactory)
    private lateinit var title : String

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_kmp)

        // The string template turns a missing extra into the text "null", so title is never null.
        title = "${intent.getStringExtra("create_title")}"


        // On recreation the fragment manager restores the fragment by itself, so adding it again
        // here would stack a second copy.
        if(savedInstanceState == null)
        {
            val fragmentManager : FragmentManager = supportFragmentManager

            fragmentManager.commit {
                add(binding.container.id,CreateKmpFragment().also {
                    it.arguments = Bundle().apply {
                        putString("create_title",title)
                    }})
            }
        }

        onBackPressedDispatcher.addCallback(this, ActivityBackHandler(this, 4))

    }
}
