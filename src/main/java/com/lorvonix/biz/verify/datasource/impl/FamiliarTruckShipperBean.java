package com.lorvonix.biz.verify.datasource.impl;

import java.io.Serializable;

/**
 * One shipper entry of the familiar-truck confirmation (DriverConfirmFamiliarCarBean). Nothing
 * reads its content yet.
 */
public class FamiliarTruckShipperBean implements Serializable {
}
