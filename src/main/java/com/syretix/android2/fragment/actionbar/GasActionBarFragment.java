package com.syretix.android2.fragment.actionbar;

/**
 * Action bar of the gas pages; its logo comes from fragment_action_bar_gas_deal.
 */
public class GasActionBarFragment extends BaseLogoFragment {
}
