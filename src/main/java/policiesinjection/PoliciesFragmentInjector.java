package policiesinjection;

import com.calvinor.android.features.authentication.ui.policies.PoliciesFragment;

/**
 * Injection entry point of PoliciesFragment: its Hilt base casts the component to this type.
 */
public interface PoliciesFragmentInjector {
    void injectPoliciesFragment(PoliciesFragment policiesFragment);
}
