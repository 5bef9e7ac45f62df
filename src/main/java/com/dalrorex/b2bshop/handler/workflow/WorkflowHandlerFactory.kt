package com.dalrorex.b2bshop.handler.workflow

object WorkflowHandlerFactory {

    /**
     * [createWorkflowHandler] creates a new workflow handler.
     *
     * @return - workflow handler created.
     */
    fun createWorkflowHandler(): WorkflowHandler {
        // Returns a new instance on every call; no handler is cached or shared.
        return WorkflowHandlerImpl()
    }
}
