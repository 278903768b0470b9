/*
 * A borderless icon button that pops up its own JPopupMenu just below itself when pressed. Callers
 * fill the menu through getPopupMenu. Each press attaches a listener that sets popupVisible while
 * the popup is shown.
 */
package com.daltevex.high_d.filters.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class DropDownButton extends JButton {

    private JPopupMenu popupMenu;

    /**
     * Set to true when the popup is about to show, and back to false when it hides or is
     * cancelled.
     */
    private boolean popupVisible;

    public DropDownButton() {
        this(new ImageIcon(DropDownButton.class.getResource("arrowDown.png")));
    }

    public DropDownButton(ImageIcon icon) {
        super(icon);
        this.popupMenu = new JPopupMenu();
        this.popupVisible = false;

        // A 1-pixel empty border keeps the icon button compact.
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JPopupMenu menu = getPopupMenu();

                // The listener removes itself once the popup is hidden
                menu.addPopupMenuListener(new PopupMenuListener() {
                    @Override
                    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                        popupVisible = true;
                    }

                    @Override
                    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                        // Removing the listener here keeps one from piling up on the menu with
                        // each press.
                        popupVisible = false;
                        ((JPopupMenu) e.getSource()).removePopupMenuListener(this);
                    }

                    @Override
                    public void popupMenuCanceled(PopupMenuEvent e) {
                        popupVisible = false;
                    }

                });

                // Shows the menu at x 0 and y equal to the button's height, so it opens under the
                // button's left edge.
                menu.show(DropDownButton.this, 0, getHeight());
            }
        });
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

}
