/*
 * Builds a Swing login form that offers a choice between an XMPP and an HTTP connection, with host
 * fields, a login ID, a password and a connect button. The constructor creates every component
 * lazily through its getter while placing it with fixed GroupLayout constraints, then installs a
 * custom tab order over those same fields. Text fields start with values read from Config and
 * select all their text when they gain focus. A change listener on the XMPP radio button enables
 * the XMPP host field or the two HTTP fields, depending on whether it is selected. setViewModel
 * binds the radio pair and fields to a LoginViewModel and registers the connect action.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.value.ValueModel;

import de.bravaria.examples.uci30.swing.DemoClient;
import de.bravaria.examples.uci30.swing.model.Config;
import de.bravaria.examples.uci30.swing.viewmodel.LoginViewModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

public class LoginPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Each component field is filled by its getter during initComponents, so all of them are
     * non-null once the constructor has returned.
     */
    private JRadioButton xmppConnectRadio;
    private JLabel xmppHostLabel;
    private JRadioButton httpConnectRadio;
    private JLabel httpHostLabel;
    private JTextField httpHostText;
    private JLabel httpCallbackHostLabel;
    private JTextField httpCallbackHostText;
    private JTextField xmppHostText;
    private JTextField loginIdText;
    private JPasswordField passwordText;
    private JLabel loginIdLabel;
    private JLabel passwordLabel;
    private JButton connectButton;

    private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";

    /**
     * Initializes the Panel.
     */
    public LoginPanel() {
        // initComponents must run first, because the focus policy's initializer copies these
        // fields into its list and would store nulls otherwise.
        initComponents();
        setFocusTraversalPolicy();

    }

    private void setFocusTraversalPolicy() {
        setFocusTraversalPolicy(new FocusTraversalPolicy() {
            // Fixed tab order; the position of a component in this list is what getComponentAfter
            // and getComponentBefore step through.
            private List<Component> order = new ArrayList<Component>();
            {
                order.add(xmppConnectRadio);
                order.add(xmppHostText);
                order.add(httpConnectRadio);
                order.add(httpHostText);
                order.add(httpCallbackHostText);
                order.add(loginIdText);
                order.add(passwordText);
                order.add(connectButton);
            }

            @Override
            public Component getComponentAfter(Container aContainer, Component aComponent) {
                // A component not in the list gives -1 here, so the next step lands on index 0.
                int currentIndex = order.indexOf(aComponent);
                // Forward traversal wraps around: from connectButton at index 7, (7 + 1) % 8 gives
                // 0, which is xmppConnectRadio.
                int nextIndex = (currentIndex + 1) % order.size();
                Component nextComponent = order.get(nextIndex);

                // Skips disabled components but stops at the last entry without wrapping, so that
                // entry is returned even if disabled. With XMPP selected, tabbing from
                // httpConnectRadio (2) passes the disabled indexes 3 and 4 and returns loginIdText
                // (5).
                while (!nextComponent.isEnabled() && nextIndex < order.size() - 1) {
                    nextComponent = order.get(++nextIndex);
                }
                return nextComponent;
            }

            @Override
            public Component getComponentBefore(Container aContainer, Component aComponent) {
                int currentIndex = order.indexOf(aComponent);

                // Backward traversal clamps at index 0 instead of wrapping, so Shift+Tab on
                // xmppConnectRadio keeps focus there.
                int nextIndex = Math.max(currentIndex - 1, 0);
                Component nextComponent = order.get(nextIndex);
                // Stops at index 0 even if that component is disabled; from loginIdText (5) in
                // XMPP mode it skips 4 and 3 and returns httpConnectRadio (2).
                while (!nextComponent.isEnabled() && nextIndex > 0) {
                    nextComponent = order.get(--nextIndex);
                }
                return nextComponent;
            }

            @Override
            public Component getDefaultComponent(Container aContainer) {
                // Returned regardless of which connection type is selected.
                return xmppHostText;
            }

            @Override
            public Component getFirstComponent(Container aContainer) {
                return xmppConnectRadio;
            }

            @Override
            public Component getLastComponent(Container aContainer) {
                return connectButton;
            }
        });
    }

    private void initComponents() {
        this.setMinimumSize(new java.awt.Dimension(570, 180));
        this.setPreferredSize(new java.awt.Dimension(570, 180));
        // Both flags are needed for Swing to consult the policy installed by
        // setFocusTraversalPolicy for this panel's children.
        this.setFocusTraversalPolicyProvider(true);
        this.setFocusCycleRoot(true);
        GroupLayout thisLayout = new GroupLayout();
        this.setLayout(thisLayout);
        // The first offset in each constraint forms the columns: radio buttons at 12, host labels
        // at 34, host fields at 123, login labels at 317 and login fields at 389.
        this.add(getXmppConnectRadio(), new Constraints(new Leading(12, 12, 12), new Leading(12, 12, 12)));
        this.add(getXmppHostLabel(), new Constraints(new Leading(34, 10, 10), new Leading(40, 12, 12)));
        this.add(getHttpConnectRadio(), new Constraints(new Leading(12, 12, 12), new Leading(78, 10, 10)));
        this.add(getHttpHostLabel(), new Constraints(new Leading(34, 12, 12), new Leading(105, 10, 10)));
        this.add(getHttpCallbackHostLabel(), new Constraints(new Leading(34, 12, 12), new Leading(139, 12, 12)));
        this.add(getHttpCallbackHostText(), new Constraints(new Leading(123, 164, 12, 12), new Leading(133, 12, 12)));
        this.add(getXmppHostText(), new Constraints(new Leading(123, 164, 12, 12), new Leading(34, 12, 12)));
        this.add(getLoginIdLabel(), new Constraints(new Leading(317, 12, 12), new Leading(40, 12, 12)));
        this.add(getPasswordLabel(), new Constraints(new Leading(317, 12, 12), new Leading(74, 12, 12)));
        this.add(getHttpHostText(), new Constraints(new Leading(123, 164, 12, 12), new Leading(99, 12, 12)));
        this.add(getLoginIdText(), new Constraints(new Bilateral(389, 12, 12), new Leading(34, 12, 12)));
        this.add(getPasswordText(), new Constraints(new Bilateral(389, 12, 12), new Leading(68, 12, 12)));
        this.add(getConnectButton(), new Constraints(new Bilateral(317, 12, 174), new Leading(102, 59, 12, 12)));
        this.setSize(570, 180);
    }

    private JButton getConnectButton() {
        if (connectButton == null) {

            connectButton = new JButton();
            // The button gets no action here; initBindings attaches the view model's listener.
            connectButton.setText("connectAsync");
        }
        return connectButton;
    }

    private JLabel getPasswordLabel() {
        if (passwordLabel == null) {
            passwordLabel = new JLabel();
            passwordLabel.setText("Password");
        }
        return passwordLabel;
    }

    private JLabel getLoginIdLabel() {
        if (loginIdLabel == null) {
            loginIdLabel = new JLabel();
            loginIdLabel.setText("Login ID");
        }
        return loginIdLabel;
    }

    private JPasswordField getPasswordText() {
        if (passwordText == null) {
            passwordText = new JPasswordField();
            // The stored password is placed into the field as plain text from Config.
            passwordText.setText(Config.getValue("password"));
            // Selecting all text on focus lets a typed value replace the prefilled one.
            passwordText.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent evt) {
                    passwordTextFocusFocusGained(evt);
                }
            });

        }
        return passwordText;
    }

    private void passwordTextFocusFocusGained(FocusEvent evt) {
        passwordText.selectAll();
    }

    private JTextField getLoginIdText() {
        if (loginIdText == null) {
            loginIdText = new JTextField();
            loginIdText.setText(Config.getValue("loginId"));
            loginIdText.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent evt) {
                    loginIdTextFocusFocusGained(evt);
                }
            });
        }
        return loginIdText;
    }

    private JTextField getXmppHostText() {
        if (xmppHostText == null) {
            xmppHostText = new JTextField();
            xmppHostText.setText(Config.getValue("xmppHost"));
            xmppHostText.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent evt) {
                    xmppHostTextFocusFocusGained(evt);
                }
            });
        }
        return xmppHostText;
    }

    private JTextField getHttpCallbackHostText() {
        if (httpCallbackHostText == null) {
            httpCallbackHostText = new JTextField();
            // Starts disabled to match the XMPP host field being the enabled one before any radio
            // state changes.
            httpCallbackHostText.setEnabled(false);
            httpCallbackHostText.setText(Config.getValue("httpCallbackHost"));
            httpCallbackHostText.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent evt) {
                    httpCallbackHostTextFocusFocusGained(evt);
                }
            });
        }
        return httpCallbackHostText;
    }

    private JLabel getHttpCallbackHostLabel() {
        if (httpCallbackHostLabel == null) {
            httpCallbackHostLabel = new JLabel();
            httpCallbackHostLabel.setText("Callback Host");
        }
        return httpCallbackHostLabel;
    }

    private JTextField getHttpHostText() {
        if (httpHostText == null) {
            httpHostText = new JTextField();
            // Disabled at start for the same reason as the callback host field; the XMPP radio
            // listener switches it.
            httpHostText.setEnabled(false);
            httpHostText.setText(Config.getValue("httpHost"));
            httpHostText.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent evt) {
                    httpHostTextFocusFocusGained(evt);
                }
            });
        }
        return httpHostText;
    }

    private JLabel getHttpHostLabel() {
        if (httpHostLabel == null) {
            httpHostLabel = new JLabel();
            httpHostLabel.setText("HTTP Host");
        }
        return httpHostLabel;
    }

    /**
     * Has no listener of its own; choosing it affects the fields only through the XMPP radio being
     * deselected, which happens once both radios share a bound value model.
     */
    private JRadioButton getHttpConnectRadio() {
        if (httpConnectRadio == null) {
            httpConnectRadio = new JRadioButton();
            httpConnectRadio.setText("HTTP Connection");

        }
        return httpConnectRadio;
    }

    private JLabel getXmppHostLabel() {
        if (xmppHostLabel == null) {
            xmppHostLabel = new JLabel();
            xmppHostLabel.setText("XMPP Host");
        }
        return xmppHostLabel;
    }

    private JRadioButton getXmppConnectRadio() {
        if (xmppConnectRadio == null) {
            xmppConnectRadio = new JRadioButton();
            xmppConnectRadio.setText("XMPP Connection");
            // stateChanged also fires for armed, pressed and rollover changes; the handler
            // recomputes from isSelected, so repeated calls leave the same result.
            xmppConnectRadio.addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent evt) {
                    xmppConnectRadioChangeStateChanged(evt);
                }
            });
        }
        return xmppConnectRadio;
    }

    private void xmppConnectRadioChangeStateChanged(ChangeEvent evt) {
        updateRadioButtonDependencies();
    }

    /**
     * Derives all three enable states from the XMPP radio alone, so an unselected radio (as before
     * binding) counts as HTTP mode.
     */
    private void updateRadioButtonDependencies() {
        if (xmppConnectRadio.isSelected()) {

            // XMPP Connection
            xmppHostText.setEnabled(true);
            httpHostText.setEnabled(false);
            httpCallbackHostText.setEnabled(false);
        }
        else {
            // HTTP Connection
            xmppHostText.setEnabled(false);
            httpHostText.setEnabled(true);
            httpCallbackHostText.setEnabled(true);
        }
    }

    void setGuiDemoClient(DemoClient guiDemoClient) {
    }

    private void xmppHostTextFocusFocusGained(FocusEvent evt) {
        xmppHostText.selectAll();
    }

    private void loginIdTextFocusFocusGained(FocusEvent evt) {
        loginIdText.selectAll();
    }

    private void httpCallbackHostTextFocusFocusGained(FocusEvent evt) {
        httpCallbackHostText.selectAll();
    }

    private void httpHostTextFocusFocusGained(FocusEvent evt) {
        httpHostText.selectAll();
    }

    /**
     * Each call adds another action listener and another set of bindings, so it is meant to be
     * called once per panel.
     */
    public void setViewModel(LoginViewModel viewModel) {
        initBindings(viewModel);
    }

    /**
     * Uses JGoodies Binding to bind the components of this panel to the properties of the given view model.
     * 
     * @param viewModel the view model whose properties correspond to the components of this panel.
     */
    private void initBindings(LoginViewModel viewModel) {
        // The view model supplies the listener, so a click runs whatever connect logic the view
        // model holds.
        this.connectButton.addActionListener(viewModel.getConnectActionListener());

        // The true flag makes the adapter observe the view model, so property changes made there
        // are pushed back into the components; this needs the view model to fire property change
        // events.
        BeanAdapter<LoginViewModel> beanAdapter = new BeanAdapter<LoginViewModel>(viewModel, true);
        ValueModel useXmppVm = beanAdapter.getValueModel("useXmpp");

        // Both radios share one value model: each is selected when the value equals its choice,
        // and selecting one writes that choice, which deselects the other and fires the XMPP
        // radio's change listener.
        Bindings.bind(xmppConnectRadio, useXmppVm, Boolean.TRUE);
        Bindings.bind(httpConnectRadio, useXmppVm, Boolean.FALSE);

        // Property names must match the view model's getter and setter names exactly, including
        // case, or the adapter cannot find the property.
        Bindings.bind(xmppHostText, beanAdapter.getValueModel("xmppHost"));
        Bindings.bind(httpHostText, beanAdapter.getValueModel("httpHost"));
        Bindings.bind(httpCallbackHostText, beanAdapter.getValueModel("httpCallBackHost"));
        Bindings.bind(loginIdText, beanAdapter.getValueModel("loginId"));
        // The password field is bound like a plain text field, so its contents reach the view
        // model as a string property.
        Bindings.bind(passwordText, beanAdapter.getValueModel("password"));
    }

}
