// Stand-in for a mail service, which can't be had here: each mail that the Parse Server sends
// (verification, password reset) is written as a JSON file (to, subject, text, link) to a folder.
const fs = require('fs');
const path = require('path');

module.exports = function MailFileAdapter(dir) {
  fs.mkdirSync(dir, { recursive: true });
  return {
    sendMail({ to, subject, text }) {
      const link = (text.match(/https?:\/\/\S+/) || [null])[0];
      const file = path.join(dir, `${Date.now()}-${to.replace(/[^\w.@-]/g, '_')}.json`);
      fs.writeFileSync(file, JSON.stringify({ to, subject, text, link }, null, 2));
      return Promise.resolve();
    },
  };
};
