/*
 * Supplies the fragment whose view is built from the fragment_home layout; newInstance takes no
 * arguments and returns a fresh HomeFragment.
 */
package com.alvora.nicknamegenerator.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alvora.nicknamegenerator.R

/**
 * The start screen: its buttons call the activity's open methods through android:onClick.
 */
class HomeFragment: Fragment() {
    companion object{
        fun newInstance(): Fragment {
            return  HomeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }
}
