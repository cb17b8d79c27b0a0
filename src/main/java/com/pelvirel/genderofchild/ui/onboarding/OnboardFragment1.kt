package com.pelvirel.genderofchild.ui.onboarding

import androidx.fragment.app.Fragment
import com.pelvirel.genderofchild.R

/**
 * Onboarding page 1.
 */
class OnboardFragment1 : Fragment(R.layout.fragment_onboard_1)
