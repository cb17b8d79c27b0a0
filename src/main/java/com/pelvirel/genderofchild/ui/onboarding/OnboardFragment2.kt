package com.pelvirel.genderofchild.ui.onboarding

import androidx.fragment.app.Fragment
import com.pelvirel.genderofchild.R

/**
 * Onboarding page 2.
 */
class OnboardFragment2 : Fragment(R.layout.fragment_onboard_2)
