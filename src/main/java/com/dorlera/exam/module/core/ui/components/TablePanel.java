/*
 * Declares an empty JPanel subclass that holds the sortable table and its header.
 */
package com.dorlera.exam.module.core.ui.components;

import javax.swing.JPanel;

final class TablePanel extends JPanel {

}
