function pageState(state) { document.body.setAttribute("data-state", state); }
function pageFrom(from) { document.body.setAttribute("data-from", from); }
