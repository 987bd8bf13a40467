/*
 * Abstract base combining the element resource lifecycle with event acceptance, adding a private
 * link to a parent component.
 */
package com.welmevio.alienshooter.component;

import com.welmevio.alienshooter.element.StandardElement;
import com.welmevio.alienshooter.listener.AcceptedEvent;

public abstract class StandardCompoent extends StandardElement implements
		AcceptedEvent {
	private StandardCompoent parentCompoent;
}
