/* Stand-in for the NIM UIKit: the chat's location button; the registered LocationProvider picks the position to send. */
package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;

public class LocationAction extends BaseAction {

    public LocationAction() {
        super(R.drawable.nim_message_plus_location_selector, R.string.input_panel_location);
    }

    @Override
    public void onClick() {
        NimUIKitImpl.getLocationProvider().requestLocation(getActivity(), (longitude, latitude, address) ->
                sendMessage(MessageBuilder.createLocationMessage(getAccount(), getSessionType(), latitude, longitude, address)));
    }
}
