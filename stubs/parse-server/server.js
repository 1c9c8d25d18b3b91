// Local Parse Server for the app's runs and tests, on PostgreSQL, with the options that the 2017
// Android client needs. Mails go to files (mail-adapter.js).
const config = require('./config');
// Read when parse-server is loaded, before any option is.
process.env.PARSE_SERVER_LOGS_FOLDER = config.logsDir;
const express = require('express');
const { ParseServer } = require('parse-server');
const MailFileAdapter = require('./mail-adapter');

// parse-server 9 answers an unknown e-mail at /requestPasswordReset with 101; the app reads 205.
async function unknownResetEmail(req, res, next) {
  if (req.method !== 'POST' || !req.path.endsWith('/requestPasswordReset') || !req.body || !req.body.email) {
    return next();
  }
  const where = encodeURIComponent(JSON.stringify({ email: req.body.email }));
  const answer = await fetch(`${config.serverURL}/users?where=${where}&limit=1`, {
    headers: { 'X-Parse-Application-Id': config.appId, 'X-Parse-Master-Key': config.masterKey },
  });
  const { results } = await answer.json();
  if (results && results.length === 0) {
    return res.status(400).json({ code: 205, error: `No user found with email ${req.body.email}.` });
  }
  next();
}

async function main() {
  const server = new ParseServer({
    databaseURI: config.databaseURI,
    appId: config.appId,
    clientKey: config.clientKey,
    masterKey: config.masterKey,
    serverURL: config.serverURL,
    publicServerURL: config.serverURL,
    appName: 'E-Cancer',
    allowClientClassCreation: true,
    verifyUserEmails: true,
    preventLoginWithUnverifiedEmail: false,
    passwordPolicy: { resetPasswordSuccessOnInvalidEmail: false },
    emailAdapter: MailFileAdapter(config.mailDir),
  });
  await server.start();
  const app = express();
  app.use('/parse', express.json({ type: () => true }), unknownResetEmail, server.app);
  app.listen(config.port, () => console.log(`Parse Server on ${config.serverURL}`));
}

main().catch((error) => {
  console.error(error);
  process.exit(1);
});
