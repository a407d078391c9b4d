package N1;

import kotlinx.coroutines.flow.FlowCollector;

/** Stand-in for the shrunk name of kotlinx.coroutines.flow.FlowCollector. */
public interface i extends FlowCollector<Object> {
}
