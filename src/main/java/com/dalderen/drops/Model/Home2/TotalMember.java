package com.dalderen.drops.Model.Home2;

import com.dalderen.drops.Model.PersonDetails.Datum;

/**
 * One entry of "total_members": the same member object as member-list returns.
 */
public class TotalMember extends Datum {
}
