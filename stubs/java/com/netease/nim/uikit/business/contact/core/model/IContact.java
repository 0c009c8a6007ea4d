/* Stand-in for the NIM UIKit: a contact of the contact list. */
package com.netease.nim.uikit.business.contact.core.model;

public interface IContact {
    String getContactId();
}
