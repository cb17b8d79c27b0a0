package com.pelvirel.genderofchild.ui.onboarding

import androidx.fragment.app.Fragment
import com.pelvirel.genderofchild.R

/**
 * Onboarding page 3.
 */
class OnboardFragment3 : Fragment(R.layout.fragment_onboard_3)
