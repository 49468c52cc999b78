/*
 * Callback through which a loaded list of Event objects is handed to an implementer.
 */
package com.solvivel.app.runners.listener;

import com.solvivel.app.runners.entities.Event;

import java.util.List;

public interface SetEventosListener {
	
	void setEventos(List<Event> eventos);
}
