package flipboard.toolbox;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the app's observables (sections, the user, downloads, ads, audio): keeps the observers
 * and hands each message to all of them, on the thread that sends it.
 */
public class Observable {
    private final transient List<Observer> observers = new CopyOnWriteArrayList<>();

    public void addObserver(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    public void notifyObservers(Object message, Object payload) {
        for (Observer observer : observers) {
            observer.update(this, message, payload);
        }
    }
}
