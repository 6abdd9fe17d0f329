package com.syretix.android2.fragment.actionbar;

/**
 * Action bar of the deal pages; its logo comes from fragment_action_bar_gas_deal.
 */
public class DealActionBarFragment extends BaseLogoFragment {
}
