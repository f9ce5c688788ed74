/*
 * Settings base that keeps bound-property listeners and routes named property writes to typed
 * setters. The PropertyChangeSupport is created lazily, on the first non-null listener added.
 * Until that happens, removal and firing do nothing and the listener getters return empty arrays.
 * Every listener and fire method is synchronized on this instance, so registration and firing do
 * not interleave. setProperty matches the exact property name and casts the value to the setter's
 * parameter type.
 */
package com.jidesoft.treemap;

import com.jidesoft.colormap.MutableColorMap;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.Format;

/**
 * 树形映射设置的抽象类实现
 */
public abstract class AbstractTreeMapFieldSettings implements TreeMapFieldSettings {

    /**
     * 提供类具有绑定属性支持
     */
    PropertyChangeSupport changeSupport;

    @Override
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        // A null listener is ignored, so the support object is never created just to hold nothing.
        if (listener == null) {
            return;
        }
        // The event source reported to listeners is this settings object.
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }


    @Override
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        // When no support object exists, nothing was ever registered, so there is nothing to
        // remove.
        if (listener == null || changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * 返回此类的所有属性变化侦听器的数组。
     *
     * @return The current listeners
     * @see #addPropertyChangeListener(PropertyChangeListener)
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        // A new empty array is returned rather than null, so callers can loop over the result
        // without a check.
        if (changeSupport == null) {
            return new PropertyChangeListener[0];
        }
        return changeSupport.getPropertyChangeListeners();
    }

    /**
     * 添加指定属性名称的属性侦听器
     *
     * @param propertyName 属性名称
     * @param listener     属性监听器
     * @see #removePropertyChangeListener(String, PropertyChangeListener)
     */
    @Override
    public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        // As in the unnamed overload, a null listener neither registers nor triggers creation of
        // the support object.
        if (listener == null) {
            return;
        }
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        // This listener only hears events whose name matches propertyName. Listeners added through
        // the unnamed overload still hear every event.
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * 删除指定属性名称的属性侦听器
     *
     * @param propertyName 属性名称
     * @param listener     属性监听器
     * @see #addPropertyChangeListener(String, PropertyChangeListener)
     */
    @Override
    public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        // A null listener, or no listener ever added, leaves nothing to remove.
        if (listener == null || changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * 获取所有侦听器的独立侦听特定属性的所有侦听器的数组。
     *
     * @param propertyName The name of the property.
     * @return The listeners for the specific property
     * @see #addPropertyChangeListener(String, PropertyChangeListener)
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
        if (changeSupport == null) {
            return new PropertyChangeListener[0];
        }
        // Only listeners registered under this exact name are returned. General listeners added
        // without a name are not included.
        return changeSupport.getPropertyChangeListeners(propertyName);
    }

    /**
     * 触发指定属性名称的属性更改事件
     *
     * @param propertyName 属性名称
     * @param oldValue     旧值
     * @param newValue     新值
     */
    protected synchronized void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // With no listener ever added, the event is dropped before any event object is built.
        if (changeSupport == null) {
            return;
        }
        // PropertyChangeSupport sends nothing when the old and new values are equal and non-null.
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * 触发指定属性名称的属性更改事件
     *
     * @param propertyName 属性名称
     * @param oldValue     旧值
     * @param newValue     新值
     */
    protected synchronized void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
        if (changeSupport == null) {
            return;
        }
        // The boolean values are wrapped. Equal values, such as false to false, notify no one.
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * 触发指定属性名称的属性更改事件
     *
     * @param propertyName 属性名称
     * @param oldValue     旧值
     * @param newValue     新值
     */
    protected synchronized void firePropertyChange(String propertyName, int oldValue, int newValue) {
        if (changeSupport == null) {
            return;
        }
        // The int values are wrapped. A change from 3 to 3 notifies no one.
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * 使用属性名称和属性值设置内部属性值
     *
     * @param propertyName Property name associated with the property value.
     * @param value        Property value, can be any {@link Object}.
     */
    protected void setProperty(String propertyName, Object value) {
        // propertyName must not be null, because equals is called on it. Matching is
        // case-sensitive. A value of the wrong type throws ClassCastException at the cast for that
        // branch.
        if (propertyName.equals("algorithm")) {
            setAlgorithm((Algorithm) value);
        }
        else if (propertyName.equals("aggregation")) {
            setAggregation((Aggregation) value);
        }
        else if (propertyName.equals("scale")) {
            setScale((Scale) value);
        }
        else if (propertyName.equals("nesting")) {
            setNesting((Nesting) value);
        }
        else if (propertyName.equals("ordering")) {
            setOrdering((Ordering) value);
        }
        else if (propertyName.equals("labeling")) {
            setLabeling((Labeling) value);
        }
        else if (propertyName.equals("labelingForeground")) {
            setLabelingForeground((Color) value);
        }
        else if (propertyName.equals("labelingEffectColor")) {
            setLabelingEffectColor((Color) value);
        }
        else if (propertyName.equals("labelingFont")) {
            setLabelingFont((Font) value);
        }
        else if (propertyName.equals("labelingEffect")) {
            setLabelingEffect((EnhancedJLabel.Effect) value);
        }
        else if (propertyName.equals("labelingHorizontalAlignment")) {
            setLabelingHorizontalAlignment((Integer) value);
        }
        else if (propertyName.equals("labelingVerticalAlignment")) {
            setLabelingVerticalAlignment((Integer) value);
        }
        else if (propertyName.equals("labelingRendering")) {
            setLabelingRendering((EnhancedJLabel.Rendering) value);
        }
        else if (propertyName.equals("labelingMinimumCharactersToDisplay")) {
            setLabelingMinimumCharactersToDisplay((Integer) value);
        }
        else if (propertyName.equals("labelingEffectOpacity")) {
            // The value must be a Float. A Double such as 0.5 fails the cast.
            setLabelingEffectOpacity((Float) value);
        }
        else if (propertyName.equals("headerForeground")) {
            setHeaderForeground((Color) value);
        }
        else if (propertyName.equals("headerEffectColor")) {
            setHeaderEffectColor((Color) value);
        }
        else if (propertyName.equals("headerBackground")) {
            setHeaderBackground((Color) value);
        }
        else if (propertyName.equals("headerFont")) {
            setHeaderFont((Font) value);
        }
        else if (propertyName.equals("headerEffect")) {
            setHeaderEffect((EnhancedJLabel.Effect) value);
        }
        else if (propertyName.equals("headerHorizontalAlignment")) {
            setHeaderHorizontalAlignment((Integer) value);
        }
        else if (propertyName.equals("headerVerticalAlignment")) {
            setHeaderVerticalAlignment((Integer) value);
        }
        else if (propertyName.equals("headerRendering")) {
            setHeaderRendering((EnhancedJLabel.Rendering) value);
        }
        else if (propertyName.equals("headerMinimumCharactersToDisplay")) {
            setHeaderMinimumCharactersToDisplay((Integer) value);
        }
        else if (propertyName.equals("headerEffectOpacity")) {
            setHeaderEffectOpacity((Float) value);
        }
        else if (propertyName.equals("tooltipForeground")) {
            setTooltipForeground((Color) value);
        }
        else if (propertyName.equals("tooltipFont")) {
            setTooltipFont((Font) value);
        }
        else if (propertyName.equals("tooltipRendering")) {
            setTooltipRendering((EnhancedJLabel.Rendering) value);
        }
        else if (propertyName.equals("borderColor")) {
            setBorderColor((Color) value);
        }
        else if (propertyName.equals("borderThickness")) {
            // The value must be a Double. An Integer such as 2 fails the cast.
            setBorderThickness((Double) value);
        }
        else if (propertyName.equals("format")) {
            setFormat((Format) value);
        }
        else if (propertyName.equals("showLabel")) {
            // The key "showLabel" is routed to setShowTooltipLabel, so callers must use this key,
            // not the setter's name.
            setShowTooltipLabel((Boolean) value);
        }
        else if (propertyName.equals("colormap")) {
            // The key is all lower-case "colormap", while the setter is setColorMap.
            setColorMap((MutableColorMap) value);
        }
        else {
            // An unmatched name only prints to standard error. No exception is thrown and no
            // setting changes.
            System.err.println("Unknonw property " + propertyName);
        }
    }
}
