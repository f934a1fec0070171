/**
 * Treats parameters throughout this gui package as non-null by default.
 */
@ParametersAreNonnullByDefault
package com.velmeno.dmzcharacterslots.client.gui;

import javax.annotation.ParametersAreNonnullByDefault;
